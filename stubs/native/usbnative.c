// Stand-in for the USB printer driver behind com.talrenia.libusb.UsbNative (not served by a registry): only what the project calls.
// The printer is a folder named by the Java system property "talrenia.usb.device": what is written
// is appended to its file "out", reads come from its file "in", the status byte is the first byte
// of its file "status" and the product name is its file "product". It is the one device: handle 1.
#include <jni.h>
#include <fcntl.h>
#include <limits.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static char dir[PATH_MAX];
static int out_fd = -1;
static int in_fd = -1;
static int options[3];

/* The handle is the object's deviceHandle field; only the found device's handle 1 is valid. */
static int found(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jint handle = (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, cls, "deviceHandle", "I"));
    return handle == 1 && dir[0];
}

static int is_open(JNIEnv *env, jobject obj) {
    return found(env, obj) && out_fd >= 0;
}

static void path_of(char *path, const char *name) {
    snprintf(path, PATH_MAX, "%s/%s", dir, name);
}

/* The whole file, at most max bytes; -1 when it cannot be read. */
static int read_file(const char *name, char *buf, int max) {
    char path[PATH_MAX];
    path_of(path, name);
    int fd = open(path, O_RDONLY);
    if (fd < 0) return -1;
    int n = read(fd, buf, max);
    close(fd);
    return n;
}

static void close_files(void) {
    if (out_fd >= 0) close(out_fd);
    if (in_fd >= 0) close(in_fd);
    out_fd = in_fd = -1;
}

/* Vendor and product are not matched: the folder is the one printer. A printer left open is
 * closed when another folder (or none) is found in its place. */
JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_devFind(JNIEnv *env, jobject obj,
        jint vendorId, jint productId) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "talrenia.usb.device");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, name);
    const char *path = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    struct stat st;
    int ok = path != NULL && stat(path, &st) == 0 && S_ISDIR(st.st_mode);
    if (!ok || strcmp(path, dir) != 0) {
        close_files();
        dir[0] = 0;
        if (ok) snprintf(dir, sizeof dir, "%s", path);
    }
    if (path != NULL) (*env)->ReleaseStringUTFChars(env, value, path);
    return ok ? 1 : -1;
}

JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_devOpen(JNIEnv *env, jobject obj,
        jint timeout) {
    if (!found(env, obj)) return -1;
    if (out_fd >= 0) return 0;
    char path[PATH_MAX];
    path_of(path, "out");
    out_fd = open(path, O_WRONLY | O_CREAT | O_APPEND, 0666);
    path_of(path, "in");
    in_fd = open(path, O_RDONLY | O_CREAT, 0666);
    if (out_fd < 0 || in_fd < 0) {
        close_files();
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_devIsOpen(JNIEnv *env, jobject obj,
        jint timeout) {
    return is_open(env, obj) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_devClose(JNIEnv *env, jobject obj,
        jint timeout) {
    if (!is_open(env, obj)) return -1;
    close_files();
    return 0;
}

/* Keeps the value of option type 1 (write timeout) or 2 (read timeout). */
JNIEXPORT void JNICALL Java_com_talrenia_libusb_UsbNative_devSetOption(JNIEnv *env, jobject obj,
        jint timeout, jint optType, jint optValue) {
    if (optType > 0 && optType < 3) options[optType] = optValue;
}

/* A file never blocks, so the timeout of a transfer goes unused. */
JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_devWrite(JNIEnv *env, jobject obj,
        jint timeout, jbyteArray buffer, jint count) {
    if (!is_open(env, obj) || count < 0 || count > (*env)->GetArrayLength(env, buffer)) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    int done = 0;
    while (done < count) {
        int n = write(out_fd, bytes + done, count - done);
        if (n < 0) break;
        done += n;
    }
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    return done < count ? -1 : done;
}

JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_devRead(JNIEnv *env, jobject obj,
        jint timeout, jbyteArray buf, jint count) {
    if (!is_open(env, obj) || count < 0 || count > (*env)->GetArrayLength(env, buf)) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, buf, NULL);
    int n = read(in_fd, bytes, count);
    (*env)->ReleaseByteArrayElements(env, buf, bytes, n > 0 ? 0 : JNI_ABORT);
    return n;
}

/* Puts the status byte in buffer[0]; returns the count read (1), or -1. */
JNIEXPORT jint JNICALL Java_com_talrenia_libusb_UsbNative_getStateByControl(JNIEnv *env,
        jobject obj, jint timeout, jbyteArray buffer) {
    char status;
    if (!is_open(env, obj) || (*env)->GetArrayLength(env, buffer) < 1) return -1;
    int n = read_file("status", &status, 1);
    if (n < 1) return -1;
    (*env)->SetByteArrayRegion(env, buffer, 0, 1, (jbyte *) &status);
    return n;
}

JNIEXPORT jbyteArray JNICALL Java_com_talrenia_libusb_UsbNative_getProductName(JNIEnv *env,
        jobject obj, jint timeout) {
    char name[256];
    int n = found(env, obj) ? read_file("product", name, sizeof name) : -1;
    if (n < 0) return NULL;
    jbyteArray result = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) name);
    return result;
}

/* The path of device index 0 (handle 1): the folder. */
JNIEXPORT jstring JNICALL Java_com_talrenia_libusb_UsbNative_permissionPath(JNIEnv *env,
        jobject obj, jint index) {
    return index == 0 && dir[0] ? (*env)->NewStringUTF(env, dir) : NULL;
}

/* UsbIcodDevice is abstract and has no subclass, so no description can be made. */
JNIEXPORT jobject JNICALL Java_com_talrenia_libusb_UsbNative_getConnectedDesc(JNIEnv *env,
        jobject obj, jint deviceHandle) {
    return NULL;
}
