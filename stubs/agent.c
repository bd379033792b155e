/*
 * STAND-IN for the remote agent, the program that runs scripts on another machine for Run >
 * Remote; it cannot be had here. It listens on loopback only, at the port given:
 *     ptd_agent PORT
 * For each connection it reads an SSI_OPEN_REQUEST ("path\nargs"), runs that script with the
 * stand-in interpreter (interp.c), sends its output as output frames, asks for input lines with
 * SSI_LINE_REQUEST, and ends with SSI_BYE. A connection closed by the client stops the script.
 */
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#include "interp.h"
#include "sockcmd.h"

typedef struct conn {
    int fd;
    int seq;
    int closed;
} conn;

static void conn_output(void *ctx, const char *text, int type)
{
    conn *c = ctx;
    if (!frame_send(c->fd, frame_output_id(type), &c->seq, text, (int)strlen(text))) c->closed = 1;
}

static char *conn_readline(void *ctx)
{
    conn *c = ctx;
    char *data = NULL;
    int size, id;
    if (c->closed || !frame_send(c->fd, SSI_LINE_REQUEST, &c->seq, "", 0)) {
        c->closed = 1;
        return NULL;
    }
    while ((id = frame_recv(c->fd, &c->seq, &data, &size)) >= 0 && id != SSI_COMMAND) free(data);
    if (id < 0) {
        c->closed = 1;
        return NULL;
    }
    return data;
}

static int conn_stopped(void *ctx)
{
    conn *c = ctx;
    char b;
    if (!c->closed && recv(c->fd, &b, 1, MSG_PEEK | MSG_DONTWAIT) == 0) c->closed = 1;
    return c->closed;
}

static void *serve(void *arg)
{
    conn c = { (int)(long)arg, 0, 0 };
    char *data = NULL;
    int size;
    int id = frame_recv(c.fd, &c.seq, &data, &size);
    if (id == SSI_OPEN_REQUEST) {
        char *args = strchr(data, '\n');
        if (args) *args++ = 0;
        interp_io io = { &c, conn_output, conn_readline, conn_stopped, NULL, NULL };
        interp *in = interp_new(&io, data, args ? args : "");
        interp_run_file(in, 0);
        interp_free(in);
        if (!c.closed) frame_send(c.fd, SSI_BYE, &c.seq, "", 0);
        free(data);
    } else if (id >= 0) {
        free(data);
    }
    close(c.fd);
    return NULL;
}

int main(int argc, char **argv)
{
    if (argc != 2) {
        fprintf(stderr, "usage: %s PORT\n", argv[0]);
        return 2;
    }
    int s = socket(AF_INET, SOCK_STREAM, 0), on = 1;
    struct sockaddr_in addr = { 0 };
    addr.sin_family = AF_INET;
    addr.sin_port = htons((unsigned short)atoi(argv[1]));
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    setsockopt(s, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
    if (bind(s, (struct sockaddr *)&addr, sizeof addr) != 0 || listen(s, 8) != 0) {
        perror("ptd_agent");
        return 1;
    }
    printf("ptd_agent listening on 127.0.0.1:%s\n", argv[1]);
    fflush(stdout);
    for (;;) {
        int fd = accept(s, NULL, NULL);
        if (fd < 0) continue;
        pthread_t t;
        pthread_create(&t, NULL, serve, (void *)(long)fd);
        pthread_detach(t);
    }
}
