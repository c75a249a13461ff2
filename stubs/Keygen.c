/*
 * Stand-in for libKeygen, the native library behind gpc.myweb.hinet.net.SmartDialTW.SmartDialTW,
 * which this project does not have. Only the natives the app calls are here:
 * - getScript(selection, 30 + sort order): the records query for that sort order;
 *   getScript(token, 40): the push session key, here the token itself.
 * - getPM, getCode, setupDonation, getString2: the licence and hidden-string parts. They refuse:
 *   unpaid, not verified, no strings.
 * Built by the Maven build into target/native/libKeygen.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ORDER BY per sort order; orders 0 and 1 keep the rows of one category (data_way) together */
static const char *orders[] = {
	"ORDER BY data_way ASC, data_name ASC",
	"ORDER BY data_way ASC, data_uid DESC",
	"ORDER BY data_name ASC",
	"ORDER BY data_uid DESC",
};

JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_getScript(JNIEnv *env, jclass cls, jstring path, jint result)
{
	if (path == NULL)
		return NULL;
	if (result == 40)
		return path;
	int order = result - 30;
	if (order < 0 || order >= (int) (sizeof(orders) / sizeof(orders[0])))
		return NULL;
	const char *selection = (*env)->GetStringUTFChars(env, path, NULL);
	size_t size = strlen(selection) + strlen(orders[order]) + 32;
	char *sql = malloc(size);
	snprintf(sql, size, "SELECT * FROM records %s %s", selection, orders[order]);
	(*env)->ReleaseStringUTFChars(env, path, selection);
	jstring script = (*env)->NewStringUTF(env, sql);
	free(sql);
	return script;
}

/* paid mode of the donation key: none */
JNIEXPORT jint JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_getPM(JNIEnv *env, jclass cls, jobject object)
{
	return 0;
}

/* verification code check: always refused */
JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_getCode(JNIEnv *env, jclass cls, jstring text, jstring extra, jobject context, jint mode)
{
	return NULL;
}

/* nothing to set up without a donation key */
JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_setupDonation(JNIEnv *env, jclass cls, jobject object)
{
	return NULL;
}

/* the library's hidden strings are not reproduced: none is returned */
JNIEXPORT jstring JNICALL Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_getString2(JNIEnv *env, jclass cls, jint index)
{
	return NULL;
}
