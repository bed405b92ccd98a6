package com.sl.zjz.net.response;

/**
 * One help entry: a question and its answer, both HTML text.
 */
public class HelpResponse {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
