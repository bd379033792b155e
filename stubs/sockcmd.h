/*
 * STAND-IN: the agent wire format, shared by the engine stand-in's remote side (javaclient.c)
 * and the agent stand-in (agent.c). A frame is four little-endian int32 (ID, ConnectionID,
 * SequenceCtr, Size), then Size bytes, as ixtanor.SSI_SockCmd reads and writes it.
 */
#ifndef SOCKCMD_H
#define SOCKCMD_H

#define SSI_OPEN_REQUEST    0x83
#define SSI_LINE_REQUEST    0x84
#define SSI_RESPONSE_OUTPUT 0x85
#define SSI_COMMAND         0x86
#define SSI_BYE             0x87
#define SSI_ERROR_OUTPUT    0x8C
#define SSI_WARNING_OUTPUT  0x8D
#define SSI_FAILURE_OUTPUT  0x8E

/* Sends one frame with sequence *seq, then counts *seq on. Returns 0 on failure. */
int frame_send(int fd, int id, int *seq, const char *data, int size);

/* Reads one frame; *data is malloc'd and 0-terminated. *seq becomes the frame's sequence plus
   one. Returns the frame ID, or -1 when the connection ended. */
int frame_recv(int fd, int *seq, char **data, int *size);

/* The frame ID that carries output of a display type (0 output, 1 error, 2 warning, 3 failure). */
int frame_output_id(int type);

/* The display type of an output frame ID, or -1. */
int frame_output_type(int id);

#endif
