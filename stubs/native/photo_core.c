/* Stand-in for libphoto-core (ZjzCore's face/background engine, not rebuilt): each colour step copies the source photo to the output path; a positive code when the photo can't be read. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Codes returned to ZjzCore: 0 done, positive = failed. */
#define PC_OK 0
#define PC_NO_PHOTO 1
#define PC_WRITE_FAILED 2

typedef struct {
    char *path;
    int out_width;
    int out_height;
} photo_core;

static int copy_file(const char *src, const char *dst) {
    FILE *in, *out;
    char buf[8192];
    size_t n;
    if (src == NULL || (in = fopen(src, "rb")) == NULL) {
        return PC_NO_PHOTO;
    }
    /* An empty file is no photo. */
    n = fread(buf, 1, sizeof(buf), in);
    if (n == 0) {
        fclose(in);
        return PC_NO_PHOTO;
    }
    if (dst == NULL || (out = fopen(dst, "wb")) == NULL) {
        fclose(in);
        return PC_WRITE_FAILED;
    }
    do {
        if (fwrite(buf, 1, n, out) != n) {
            fclose(in);
            fclose(out);
            return PC_WRITE_FAILED;
        }
    } while ((n = fread(buf, 1, sizeof(buf), in)) > 0);
    fclose(in);
    if (fclose(out) != 0) {
        return PC_WRITE_FAILED;
    }
    return PC_OK;
}

static int process(JNIEnv *env, jlong handle, jstring out_path) {
    photo_core *core = (photo_core *) (intptr_t) handle;
    const char *dst;
    int ret;
    if (core == NULL || out_path == NULL) {
        return PC_WRITE_FAILED;
    }
    dst = (*env)->GetStringUTFChars(env, out_path, NULL);
    if (dst == NULL) {
        return PC_WRITE_FAILED;
    }
    ret = copy_file(core->path, dst);
    (*env)->ReleaseStringUTFChars(env, out_path, dst);
    return ret;
}

JNIEXPORT void JNICALL Java_com_sl_zjz_core_ZjzCore_jniInit(JNIEnv *env, jobject thiz, jobject context) {
    /* Nothing to set up. */
}

JNIEXPORT jlong JNICALL Java_com_sl_zjz_core_ZjzCore_jniOpen(JNIEnv *env, jobject thiz, jstring path, jint out_width, jint out_height) {
    photo_core *core = (photo_core *) calloc(1, sizeof(photo_core));
    if (core == NULL) {
        return 0;
    }
    if (path != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        if (p != NULL) {
            core->path = strdup(p);
            (*env)->ReleaseStringUTFChars(env, path, p);
        }
    }
    core->out_width = out_width;
    core->out_height = out_height;
    return (jlong) (intptr_t) core;
}

JNIEXPORT void JNICALL Java_com_sl_zjz_core_ZjzCore_jniClose(JNIEnv *env, jobject thiz, jlong handle) {
    photo_core *core = (photo_core *) (intptr_t) handle;
    if (core != NULL) {
        free(core->path);
        free(core);
    }
}

JNIEXPORT jint JNICALL Java_com_sl_zjz_core_ZjzCore_jniProcess(JNIEnv *env, jobject thiz, jlong handle, jstring out_path, jint x, jint y, jint z) {
    return process(env, handle, out_path);
}

JNIEXPORT jint JNICALL Java_com_sl_zjz_core_ZjzCore_jniProcessRed(JNIEnv *env, jobject thiz, jlong handle, jstring out_path) {
    return process(env, handle, out_path);
}

JNIEXPORT jint JNICALL Java_com_sl_zjz_core_ZjzCore_jniProcessBlue(JNIEnv *env, jobject thiz, jlong handle, jstring out_path) {
    return process(env, handle, out_path);
}

JNIEXPORT jint JNICALL Java_com_sl_zjz_core_ZjzCore_jniProcessWhite(JNIEnv *env, jobject thiz, jlong handle, jstring out_path) {
    return process(env, handle, out_path);
}
