/*
 * STAND-IN: the interpreter of the stand-in script language, shared by the engine stand-in
 * (javaclient.c, built as JavaClient.dll) and the agent stand-in (agent.c). The real script
 * engine is a native library that cannot be had here; this small language lets every job run
 * for real on the user's file. See the README for the language.
 */
#ifndef INTERP_H
#define INTERP_H

/* What the interpreter needs from its host. */
typedef struct interp_io {
    void *ctx;
    /* writes text; type 0 output, 1 error, 2 warning, 3 failure */
    void (*output)(void *ctx, const char *text, int type);
    /* one line of input, malloc'd; NULL gives "" */
    char *(*readline)(void *ctx);
    /* non-zero once the run is to end */
    int (*stopped)(void *ctx);
    /* debugging only: asks for the next command while paused at "{line}path"; "" means none
       yet; the result is malloc'd */
    char *(*getdebug)(void *ctx, const char *lineinfo);
    /* debugging only: the value asked for with "v NAME" */
    void (*showvar)(void *ctx, const char *text);
} interp_io;

typedef struct interp interp;

interp *interp_new(interp_io *io, const char *path, const char *args);
void interp_free(interp *in);

/* Runs one line as a statement. With print_expr, a line that is only an expression prints its
   value. Returns 0, or 1 after "exit". */
int interp_line(interp *in, const char *text, int lineno, int print_expr);

/* Runs the file at the interpreter's path; with debug, pauses as the debugger asks. */
void interp_run_file(interp *in, int debug);

/* Reads lines with readline and runs each until "exit" or stopped. */
void interp_console(interp *in);

#endif
