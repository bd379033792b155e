/*
 * STAND-IN for the native script engine JavaClient.dll, which cannot be had here. It binds the
 * natives of ptd.PTDScriptThread and runs scripts, the console and debug runs with the small
 * stand-in language of interp.c, and remote runs against an agent (agent.c) over the wire
 * format of sockcmd.c. The build compiles it into the application folder as JavaClient.dll.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#include "interp.h"
#include "sockcmd.h"

/* The calls back into the PTDScriptThread that runs the native. */
typedef struct host {
    JNIEnv *env;
    jobject thread;
    jmethodID display, displayVar, getdebug, getline, getRunState;
} host;

static void host_init(host *h, JNIEnv *env, jobject thread)
{
    jclass c = (*env)->GetObjectClass(env, thread);
    h->env = env;
    h->thread = thread;
    h->display = (*env)->GetMethodID(env, c, "display", "(Ljava/lang/String;I)V");
    h->displayVar = (*env)->GetMethodID(env, c, "displayVar", "(Ljava/lang/String;)V");
    h->getdebug = (*env)->GetMethodID(env, c, "getdebug", "(Ljava/lang/String;)Ljava/lang/String;");
    h->getline = (*env)->GetMethodID(env, c, "getline", "()Ljava/lang/String;");
    h->getRunState = (*env)->GetMethodID(env, c, "getRunState", "()I");
    (*env)->DeleteLocalRef(env, c);
}

static char *take_string(JNIEnv *env, jstring s)
{
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    (*env)->DeleteLocalRef(env, s);
    return r;
}

static void host_output(void *ctx, const char *text, int type)
{
    host *h = ctx;
    jstring s = (*h->env)->NewStringUTF(h->env, text);
    (*h->env)->CallVoidMethod(h->env, h->thread, h->display, s, (jint)type);
    (*h->env)->DeleteLocalRef(h->env, s);
}

static void host_showvar(void *ctx, const char *text)
{
    host *h = ctx;
    jstring s = (*h->env)->NewStringUTF(h->env, text);
    (*h->env)->CallVoidMethod(h->env, h->thread, h->displayVar, s);
    (*h->env)->DeleteLocalRef(h->env, s);
}

static char *host_readline(void *ctx)
{
    host *h = ctx;
    return take_string(h->env, (*h->env)->CallObjectMethod(h->env, h->thread, h->getline));
}

static char *host_getdebug(void *ctx, const char *lineinfo)
{
    host *h = ctx;
    jstring s = (*h->env)->NewStringUTF(h->env, lineinfo);
    char *r = take_string(h->env, (*h->env)->CallObjectMethod(h->env, h->thread, h->getdebug, s));
    (*h->env)->DeleteLocalRef(h->env, s);
    return r;
}

/* PTDScriptThread.THREAD_RUNNING is 1; Kill moves the thread out of it. */
static int host_stopped(void *ctx)
{
    host *h = ctx;
    return (*h->env)->CallIntMethod(h->env, h->thread, h->getRunState) != 1
        || (*h->env)->ExceptionCheck(h->env);
}

static interp_io host_io(host *h)
{
    interp_io io = { h, host_output, host_readline, host_stopped, host_getdebug, host_showvar };
    return io;
}

static pthread_mutex_t ids_lock = PTHREAD_MUTEX_INITIALIZER;
static int next_id = 1;

/* The open connections of remote runs, by run id, so killRemoteScript can end them. */
#define MAX_REMOTE 64
static int remote_ids[MAX_REMOTE];
static int remote_fds[MAX_REMOTE];

static int new_id(void)
{
    pthread_mutex_lock(&ids_lock);
    int id = next_id++;
    pthread_mutex_unlock(&ids_lock);
    return id;
}

static void set_remote(int id, int fd)
{
    pthread_mutex_lock(&ids_lock);
    for (int i = 0; i < MAX_REMOTE; i++) {
        if (fd >= 0 && remote_ids[i] == 0) {
            remote_ids[i] = id;
            remote_fds[i] = fd;
            break;
        }
        if (fd < 0 && remote_ids[i] == id) remote_ids[i] = 0;
    }
    pthread_mutex_unlock(&ids_lock);
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_initPTD(JNIEnv *env, jobject self, jobject frame)
{
    return 1;
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_getScriptID(JNIEnv *env, jobject self)
{
    return new_id();
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_getRemoteID(JNIEnv *env, jobject self)
{
    return new_id();
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_runScript(JNIEnv *env, jobject self, jstring path,
    jstring args, jstring appDir, jobject outDisplay, jint debugFlag, jint runId)
{
    host h;
    host_init(&h, env, self);
    interp_io io = host_io(&h);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *a = (*env)->GetStringUTFChars(env, args, NULL);
    interp *in = interp_new(&io, p, a);
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, args, a);
    interp_run_file(in, debugFlag != 0);
    interp_free(in);
    return 1;
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_runConsole(JNIEnv *env, jobject self, jstring appDir)
{
    host h;
    host_init(&h, env, self);
    interp_io io = host_io(&h);
    interp *in = interp_new(&io, "console", "");
    interp_console(in);
    interp_free(in);
    return 1;
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_killScript(JNIEnv *env, jobject self, jint runId)
{
    return 1;
}

/* PTDRemoteThread passes the agent's host and port in the third and fourth places. */
JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_runRemoteScript(JNIEnv *env, jobject self, jstring path,
    jstring args, jstring agentHost, jint agentPort, jint processorFlag, jint runId)
{
    host h;
    host_init(&h, env, self);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *a = (*env)->GetStringUTFChars(env, args, NULL);
    const char *name = (*env)->GetStringUTFChars(env, agentHost, NULL);
    char port[16], msg[512];
    struct addrinfo hints = { 0 }, *res = NULL;
    int fd = -1;

    snprintf(port, sizeof port, "%d", (int)agentPort);
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(name, port, &hints, &res) == 0) {
        for (struct addrinfo *r = res; r && fd < 0; r = r->ai_next) {
            fd = socket(r->ai_family, r->ai_socktype, r->ai_protocol);
            if (fd >= 0 && connect(fd, r->ai_addr, r->ai_addrlen) != 0) {
                close(fd);
                fd = -1;
            }
        }
        freeaddrinfo(res);
    }
    if (fd < 0) {
        snprintf(msg, sizeof msg, "Cannot connect to agent [%s:%s]\n", name, port);
        host_output(&h, msg, 1);
    } else {
        int seq = 0, size, id;
        char *data;
        size_t n = strlen(p) + strlen(a) + 2;
        char *open = malloc(n);
        snprintf(open, n, "%s\n%s", p, a);
        set_remote(runId, fd);
        frame_send(fd, SSI_OPEN_REQUEST, &seq, open, (int)strlen(open));
        free(open);
        while ((id = frame_recv(fd, &seq, &data, &size)) >= 0) {
            if (frame_output_type(id) >= 0) {
                host_output(&h, data, frame_output_type(id));
            } else if (id == SSI_LINE_REQUEST) {
                char *line = host_readline(&h);
                frame_send(fd, SSI_COMMAND, &seq, line ? line : "", line ? (int)strlen(line) : 0);
                free(line);
            }
            free(data);
            if (id == SSI_BYE) break;
        }
        set_remote(runId, -1);
        close(fd);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, args, a);
    (*env)->ReleaseStringUTFChars(env, agentHost, name);
    return 1;
}

JNIEXPORT jint JNICALL Java_ptd_PTDScriptThread_killRemoteScript(JNIEnv *env, jobject self, jint runId)
{
    pthread_mutex_lock(&ids_lock);
    for (int i = 0; i < MAX_REMOTE; i++)
        if (runId != 0 && remote_ids[i] == runId) shutdown(remote_fds[i], SHUT_RDWR);
    pthread_mutex_unlock(&ids_lock);
    return 1;
}

/* The functions of the stand-in language, as PTDFunctions.Initialize reads them; the empty
   globals part keeps the colourer's data types. */
JNIEXPORT jstring JNICALL Java_ptd_PTDScriptThread_getPhantomInfo(JNIEnv *env, jclass cls, jstring extPath)
{
    return (*env)->NewStringUTF(env, "%Builtins#void print#void error#void warning#void fail#string input");
}
