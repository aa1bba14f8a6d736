/*
 * libWelsaliaEntryKey: CommUtils.getRSAKey(), the gateway's RSA public key (X.509, Base64).
 * The key is not written into the code: it is read from the system property welsalia.rsa.key,
 * and null is returned when that is not set.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_welsalia_plugin_util_CommUtils_getRSAKey(JNIEnv *env, jclass cls)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty;

	if (system == NULL)
		return NULL;
	getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	if (getProperty == NULL)
		return NULL;
	return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
			(*env)->NewStringUTF(env, "welsalia.rsa.key"));
}
