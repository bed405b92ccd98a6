package com.sl.zjz.net.response;

/**
 * One help entry: a question and its answer, both HTML text.
 */
public class HelpResponse {

    /**
     * Filled by Gson only; fields missing from the reply stay null.
     */
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
