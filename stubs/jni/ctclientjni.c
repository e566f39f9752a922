/*
 * Stand-in for libCtclientJni, the native library that com.ct.client.jni.Encrypt loads.
 * Both calls derive a 16-hex-digit key from their inputs with a 64-bit FNV-1a hash:
 *   getKeyBySign(context): over the app's package name and the bytes of its first signing
 *                          certificate (the name alone when the package manager reports none);
 *   getKey(imsi, length):  over the first `length` chars of imsi.
 * Build (Linux host):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o libCtclientJni.so stubs/jni/ctclientjni.c
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

#define FNV_OFFSET 14695981039346656037ULL
#define FNV_PRIME 1099511628211ULL
#define GET_SIGNATURES 0x40

static uint64_t fnv1a(uint64_t hash, const unsigned char *data, size_t length)
{
    size_t i;
    for (i = 0; i < length; i++) {
        hash ^= data[i];
        hash *= FNV_PRIME;
    }
    return hash;
}

static jstring to_key(JNIEnv *env, uint64_t hash)
{
    char key[17];
    snprintf(key, sizeof key, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, key);
}

/* Hashes the first signature of packageName, or leaves hash as is if there is none. */
static uint64_t hash_signature(JNIEnv *env, jobject context, jstring packageName, uint64_t hash)
{
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageManager = (*env)->GetMethodID(env, contextClass, "getPackageManager",
            "()Landroid/content/pm/PackageManager;");
    jobject pm = (*env)->CallObjectMethod(env, context, getPackageManager);
    jclass pmClass;
    jmethodID getPackageInfo;
    jobject info;
    jfieldID signaturesField;
    jobjectArray signatures;
    jobject signature;
    jmethodID toByteArray;
    jbyteArray bytes;
    jbyte *data;

    if ((*env)->ExceptionCheck(env) || pm == NULL) {
        (*env)->ExceptionClear(env);
        return hash;
    }
    pmClass = (*env)->GetObjectClass(env, pm);
    getPackageInfo = (*env)->GetMethodID(env, pmClass, "getPackageInfo",
            "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    info = (*env)->CallObjectMethod(env, pm, getPackageInfo, packageName, GET_SIGNATURES);
    if ((*env)->ExceptionCheck(env) || info == NULL) {
        (*env)->ExceptionClear(env);
        return hash;
    }
    signaturesField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures",
            "[Landroid/content/pm/Signature;");
    signatures = (jobjectArray) (*env)->GetObjectField(env, info, signaturesField);
    if (signatures == NULL || (*env)->GetArrayLength(env, signatures) == 0) {
        return hash;
    }
    signature = (*env)->GetObjectArrayElement(env, signatures, 0);
    if (signature == NULL) {
        return hash;
    }
    toByteArray = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, signature), "toByteArray", "()[B");
    bytes = (jbyteArray) (*env)->CallObjectMethod(env, signature, toByteArray);
    if ((*env)->ExceptionCheck(env) || bytes == NULL) {
        (*env)->ExceptionClear(env);
        return hash;
    }
    data = (*env)->GetByteArrayElements(env, bytes, NULL);
    hash = fnv1a(hash, (const unsigned char *) data, (size_t) (*env)->GetArrayLength(env, bytes));
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    return hash;
}

JNIEXPORT jstring JNICALL Java_com_ct_client_jni_Encrypt_getKeyBySign(JNIEnv *env, jclass clazz, jobject context)
{
    jclass contextClass;
    jmethodID getPackageName;
    jstring packageName;
    const char *name;
    uint64_t hash = FNV_OFFSET;

    if (context == NULL) {
        return NULL;
    }
    contextClass = (*env)->GetObjectClass(env, context);
    getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    packageName = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    if ((*env)->ExceptionCheck(env) || packageName == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    name = (*env)->GetStringUTFChars(env, packageName, NULL);
    hash = fnv1a(hash, (const unsigned char *) name, (size_t) (*env)->GetStringUTFLength(env, packageName));
    (*env)->ReleaseStringUTFChars(env, packageName, name);
    hash = hash_signature(env, context, packageName, hash);
    return to_key(env, hash);
}

JNIEXPORT jstring JNICALL Java_com_ct_client_jni_Encrypt_getKey(JNIEnv *env, jclass clazz, jcharArray imsi, jint length)
{
    jchar *chars;
    jint count;
    uint64_t hash = FNV_OFFSET;

    if (imsi == NULL) {
        return NULL;
    }
    count = (*env)->GetArrayLength(env, imsi);
    if (length < count) {
        count = length < 0 ? 0 : length;
    }
    chars = (*env)->GetCharArrayElements(env, imsi, NULL);
    hash = fnv1a(hash, (const unsigned char *) chars, (size_t) count * sizeof(jchar));
    (*env)->ReleaseCharArrayElements(env, imsi, chars, JNI_ABORT);
    return to_key(env, hash);
}
