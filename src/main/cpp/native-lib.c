/*
 * native-lib: the token that Security keys AES with (its first 16 characters).
 * This is this build's own token, not the one that the shipped hex strings were encrypted with,
 * so Security.decrypt yields "" for those; values encrypted under this token decrypt as usual.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_alvolor_cameratranslator_utilitis_Security_bakeAtoken(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "cameraTranslatorBuildToken");
}
