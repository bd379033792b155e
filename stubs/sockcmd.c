/*
 * STAND-IN: the agent wire format (see sockcmd.h).
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>

#include "sockcmd.h"

static const int output_ids[] = { SSI_RESPONSE_OUTPUT, SSI_ERROR_OUTPUT, SSI_WARNING_OUTPUT, SSI_FAILURE_OUTPUT };

static void put_le(unsigned char *p, int v)
{
    uint32_t u = (uint32_t)v;
    p[0] = u & 0xff;
    p[1] = (u >> 8) & 0xff;
    p[2] = (u >> 16) & 0xff;
    p[3] = (u >> 24) & 0xff;
}

static int get_le(const unsigned char *p)
{
    return (int)((uint32_t)p[0] | ((uint32_t)p[1] << 8) | ((uint32_t)p[2] << 16) | ((uint32_t)p[3] << 24));
}

static int recv_all(int fd, unsigned char *buf, int size)
{
    int got = 0;
    while (got < size) {
        ssize_t n = recv(fd, buf + got, size - got, 0);
        if (n <= 0) return 0;
        got += (int)n;
    }
    return 1;
}

int frame_send(int fd, int id, int *seq, const char *data, int size)
{
    unsigned char *buf = malloc(16 + size);
    put_le(buf, id);
    put_le(buf + 4, 0);
    put_le(buf + 8, *seq);
    put_le(buf + 12, size);
    memcpy(buf + 16, data, size);
    ssize_t n = send(fd, buf, 16 + size, MSG_NOSIGNAL);
    free(buf);
    (*seq)++;
    return n == 16 + size;
}

int frame_recv(int fd, int *seq, char **data, int *size)
{
    unsigned char head[16];
    if (!recv_all(fd, head, 16)) return -1;
    *size = get_le(head + 12);
    if (*size < 0 || *size > (1 << 24)) return -1;
    *data = malloc(*size + 1);
    if (!recv_all(fd, (unsigned char *)*data, *size)) {
        free(*data);
        return -1;
    }
    (*data)[*size] = 0;
    *seq = get_le(head + 8) + 1;
    return get_le(head);
}

int frame_output_id(int type)
{
    return output_ids[(type >= 0 && type < 4) ? type : 3];
}

int frame_output_type(int id)
{
    for (int t = 0; t < 4; t++)
        if (output_ids[t] == id) return t;
    return -1;
}
