// Stand-in for the serial port driver behind com.talrenia.serial.SerialPort (not served by a registry): only what the project calls.
// Opens the path it is given, so a tty, a pseudo-terminal or a plain file serves as the port; the
// baud rate and raw mode are set only when the path is a terminal.
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

static speed_t speed_of(int baudRate) {
    switch (baudRate) {
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
    case 230400: return B230400;
    case 460800: return B460800;
    case 921600: return B921600;
    default: return 0;
    }
}

static jfieldID fd_field(JNIEnv *env, jobject obj) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "fileDescriptor", "I");
}

/* Returns the fd, or -1. A read on a terminal waits for readSize bytes (at most 255). */
JNIEXPORT jint JNICALL Java_com_talrenia_serial_SerialPort_native_1open(JNIEnv *env, jobject obj,
        jstring device, jint baudRate, jint flags, jint readSize) {
    const char *path = (*env)->GetStringUTFChars(env, device, NULL);
    int fd = open(path, O_RDWR | flags);
    (*env)->ReleaseStringUTFChars(env, device, path);
    if (fd < 0 || !isatty(fd)) return fd;
    struct termios cfg;
    speed_t speed = speed_of(baudRate);
    if (speed == 0 || tcgetattr(fd, &cfg) != 0) {
        close(fd);
        return -1;
    }
    cfmakeraw(&cfg);
    cfsetispeed(&cfg, speed);
    cfsetospeed(&cfg, speed);
    cfg.c_cc[VMIN] = readSize > 255 ? 255 : readSize;
    cfg.c_cc[VTIME] = 0;
    if (tcsetattr(fd, TCSANOW, &cfg) != 0) {
        close(fd);
        return -1;
    }
    return fd;
}

JNIEXPORT jint JNICALL Java_com_talrenia_serial_SerialPort_native_1read_1array(JNIEnv *env,
        jobject obj, jbyteArray bytes, jint len) {
    if (len < 0 || len > (*env)->GetArrayLength(env, bytes)) return -1;
    jbyte *buf = (*env)->GetByteArrayElements(env, bytes, NULL);
    int n = read((*env)->GetIntField(env, obj, fd_field(env, obj)), buf, len);
    (*env)->ReleaseByteArrayElements(env, bytes, buf, n > 0 ? 0 : JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_com_talrenia_serial_SerialPort_native_1write_1array(JNIEnv *env,
        jobject obj, jbyteArray bytes, jint len) {
    if (len < 0 || len > (*env)->GetArrayLength(env, bytes)) return -1;
    int fd = (*env)->GetIntField(env, obj, fd_field(env, obj));
    jbyte *buf = (*env)->GetByteArrayElements(env, bytes, NULL);
    int done = 0;
    while (done < len) {
        int n = write(fd, buf + done, len - done);
        if (n < 0) break;
        done += n;
    }
    (*env)->ReleaseByteArrayElements(env, bytes, buf, JNI_ABORT);
    return done < len ? -1 : done;
}

/* Closes the fd and marks the port closed (fileDescriptor -1). */
JNIEXPORT void JNICALL Java_com_talrenia_serial_SerialPort_native_1close(JNIEnv *env, jobject obj) {
    jfieldID field = fd_field(env, obj);
    close((*env)->GetIntField(env, obj, field));
    (*env)->SetIntField(env, obj, field, -1);
}
