/*
 * STAND-IN: the interpreter of the stand-in script language (see interp.h and the README).
 * One statement a line: NAME = EXPR, print/error/warning/fail(EXPR), exit. EXPR is terms joined
 * by '+': "string", integer, variable, args, input(). Integers add; anything else joins as text.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "interp.h"

typedef struct value {
    int is_int;
    long long num;
    char *text;              /* malloc'd; the text of an integer too */
} value;

typedef struct var {
    char *name;
    value val;
    struct var *next;
} var;

typedef struct bpt {
    int line;
    char *path;
    struct bpt *next;
} bpt;

struct interp {
    interp_io *io;
    char *path;
    char *args;
    int lineno;
    int failed;              /* an error was reported in the current statement */
    var *vars;
    bpt *bpts;
};

static char *dup_str(const char *s)
{
    char *r = malloc(strlen(s) + 1);
    strcpy(r, s);
    return r;
}

static value make_text(char *owned)
{
    value v = { 0, 0, owned };
    return v;
}

static value make_int(long long n)
{
    char buf[32];
    snprintf(buf, sizeof buf, "%lld", n);
    value v = { 1, n, dup_str(buf) };
    return v;
}

static void report(interp *in, const char *msg, const char *what)
{
    size_t n = strlen(in->path) + strlen(msg) + strlen(what) + 40;
    char *s = malloc(n);
    snprintf(s, n, "%s(%d): %s%s\n", in->path, in->lineno, msg, what);
    in->io->output(in->io->ctx, s, 1);
    free(s);
    in->failed = 1;
}

static var *find_var(interp *in, const char *name)
{
    for (var *v = in->vars; v; v = v->next)
        if (strcmp(v->name, name) == 0) return v;
    return NULL;
}

static void set_var(interp *in, const char *name, value val)
{
    var *v = find_var(in, name);
    if (v) {
        free(v->val.text);
    } else {
        v = calloc(1, sizeof *v);
        v->name = dup_str(name);
        v->next = in->vars;
        in->vars = v;
    }
    v->val = val;
}

static const char *skip_ws(const char *p)
{
    while (*p == ' ' || *p == '\t') p++;
    return p;
}

/* Reads an identifier into buf (at most 63 chars); returns the position after it. */
static const char *read_ident(const char *p, char *buf)
{
    int n = 0;
    while ((isalnum((unsigned char)*p) || *p == '_') && n < 63) buf[n++] = *p++;
    buf[n] = 0;
    return p;
}

/* One term at p; sets *ok to 0 after reporting an error. */
static value parse_term(interp *in, const char **pp, int *ok)
{
    const char *p = skip_ws(*pp);
    char name[64];

    if (*p == '"') {
        size_t cap = strlen(p) + 1, n = 0;
        char *s = malloc(cap);
        p++;
        while (*p && *p != '"') {
            if (*p == '\\' && (p[1] == '"' || p[1] == '\\')) p++;
            s[n++] = *p++;
        }
        s[n] = 0;
        if (*p != '"') {
            free(s);
            report(in, "unterminated string", "");
            *ok = 0;
            return make_text(dup_str(""));
        }
        *pp = p + 1;
        return make_text(s);
    }
    if (isdigit((unsigned char)*p) || (*p == '-' && isdigit((unsigned char)p[1]))) {
        char *end;
        long long n = strtoll(p, &end, 10);
        *pp = end;
        return make_int(n);
    }
    if (isalpha((unsigned char)*p) || *p == '_') {
        p = read_ident(p, name);
        if (strcmp(name, "args") == 0) {
            *pp = p;
            return make_text(dup_str(in->args));
        }
        if (strcmp(name, "input") == 0 && *skip_ws(p) == '(' && *skip_ws(skip_ws(p) + 1) == ')') {
            *pp = skip_ws(skip_ws(p) + 1) + 1;
            char *line = in->io->readline(in->io->ctx);
            /* a run stopped while it waited ends its statement here */
            if (in->io->stopped(in->io->ctx)) *ok = 0;
            return make_text(line ? line : dup_str(""));
        }
        var *v = find_var(in, name);
        if (!v) {
            report(in, "unknown variable ", name);
            *ok = 0;
            return make_text(dup_str(""));
        }
        *pp = p;
        value r = v->val;
        r.text = dup_str(r.text);
        return r;
    }
    report(in, "syntax error near: ", p);
    *ok = 0;
    return make_text(dup_str(""));
}

/* EXPR from p to its end; *ok is 0 when it failed. */
static value eval(interp *in, const char *p, int *ok)
{
    *ok = 1;
    value acc = parse_term(in, &p, ok);
    while (*ok) {
        p = skip_ws(p);
        if (*p == 0) break;
        if (*p != '+') {
            report(in, "syntax error near: ", p);
            *ok = 0;
            break;
        }
        p++;
        value t = parse_term(in, &p, ok);
        if (acc.is_int && t.is_int) {
            long long n = acc.num + t.num;
            free(acc.text);
            acc = make_int(n);
        } else {
            char *s = malloc(strlen(acc.text) + strlen(t.text) + 1);
            strcpy(s, acc.text);
            strcat(s, t.text);
            free(acc.text);
            acc = make_text(s);
        }
        free(t.text);
    }
    return acc;
}

int interp_line(interp *in, const char *text, int lineno, int print_expr)
{
    static const char *outs[] = { "print", "error", "warning", "fail" };
    char *line = dup_str(skip_ws(text));
    size_t n = strlen(line);
    int ok;
    char name[64];

    in->lineno = lineno;
    in->failed = 0;
    while (n > 0 && isspace((unsigned char)line[n - 1])) line[--n] = 0;
    if (n > 0 && line[n - 1] == ';') line[--n] = 0;
    while (n > 0 && isspace((unsigned char)line[n - 1])) line[--n] = 0;

    if (n == 0 || line[0] == '#') {
        free(line);
        return 0;
    }
    if (strcmp(line, "exit") == 0) {
        free(line);
        return 1;
    }

    const char *p = read_ident(line, name);
    const char *q = skip_ws(p);
    if (name[0] && !isdigit((unsigned char)name[0])) {
        for (int t = 0; t < 4; t++) {
            if (strcmp(name, outs[t]) == 0 && *q == '(' && line[n - 1] == ')') {
                line[n - 1] = 0;
                value v = eval(in, q + 1, &ok);
                if (ok) {
                    char *s = malloc(strlen(v.text) + 2);
                    strcpy(s, v.text);
                    strcat(s, "\n");
                    in->io->output(in->io->ctx, s, t);
                    free(s);
                }
                free(v.text);
                free(line);
                return 0;
            }
        }
        if (*q == '=' && q[1] != '=') {
            value v = eval(in, q + 1, &ok);
            if (ok) set_var(in, name, v);
            else free(v.text);
            free(line);
            return 0;
        }
    }
    if (print_expr) {
        value v = eval(in, line, &ok);
        if (ok) {
            char *s = malloc(strlen(v.text) + 2);
            strcpy(s, v.text);
            strcat(s, "\n");
            in->io->output(in->io->ctx, s, 0);
            free(s);
        }
        free(v.text);
    } else {
        report(in, "unknown statement: ", line);
    }
    free(line);
    return 0;
}

interp *interp_new(interp_io *io, const char *path, const char *args)
{
    interp *in = calloc(1, sizeof *in);
    in->io = io;
    in->path = dup_str(path ? path : "");
    in->args = dup_str(args ? args : "");
    return in;
}

void interp_free(interp *in)
{
    while (in->vars) {
        var *v = in->vars;
        in->vars = v->next;
        free(v->name);
        free(v->val.text);
        free(v);
    }
    while (in->bpts) {
        bpt *b = in->bpts;
        in->bpts = b->next;
        free(b->path);
        free(b);
    }
    free(in->path);
    free(in->args);
    free(in);
}

static int is_bpt(interp *in, int line)
{
    for (bpt *b = in->bpts; b; b = b->next)
        if (b->line == line && strcmp(b->path, in->path) == 0) return 1;
    return 0;
}

/* "LINE PATH": adds (add != 0) or removes that breakpoint. */
static void change_bpt(interp *in, const char *arg, int add)
{
    char *end;
    int line = (int)strtol(arg, &end, 10);
    const char *path = skip_ws(end);
    bpt **pb = &in->bpts;
    while (*pb && !((*pb)->line == line && strcmp((*pb)->path, path) == 0)) pb = &(*pb)->next;
    if (add && !*pb) {
        bpt *b = calloc(1, sizeof *b);
        b->line = line;
        b->path = dup_str(path);
        b->next = in->bpts;
        in->bpts = b;
    } else if (!add && *pb) {
        bpt *b = *pb;
        *pb = b->next;
        free(b->path);
        free(b);
    }
}

enum { DBG_STEP, DBG_RUN, DBG_STOP };

/* Paused before line: answers the debugger until it steps, continues or stops. */
static int pause_at(interp *in, int line)
{
    size_t n = strlen(in->path) + 24;
    char *info = malloc(n);
    snprintf(info, n, "{%d}%s", line, in->path);
    int mode = -1;
    while (mode < 0) {
        if (in->io->stopped(in->io->ctx)) {
            mode = DBG_STOP;
            break;
        }
        char *cmd = in->io->getdebug(in->io->ctx, info);
        if (!cmd) continue;
        if (strncmp(cmd, "v ", 2) == 0) {
            var *v = find_var(in, skip_ws(cmd + 2));
            in->io->showvar(in->io->ctx, v ? v->val.text : "<not defined>");
        } else if (strncmp(cmd, "+b ", 3) == 0) {
            change_bpt(in, cmd + 3, 1);
        } else if (strncmp(cmd, "-b ", 3) == 0) {
            change_bpt(in, cmd + 3, 0);
        } else if (strncmp(cmd, "e ", 2) == 0) {
            interp_line(in, cmd + 2, line, 1);
        } else if (strcmp(cmd, "g 1") == 0 || strcmp(cmd, "j") == 0) {
            mode = DBG_STEP;
        } else if (strcmp(cmd, "o") == 0 || strcmp(cmd, "g -1") == 0) {
            mode = DBG_RUN;
        } else if (strcmp(cmd, "stop") == 0) {
            mode = DBG_STOP;
        }
        free(cmd);
    }
    free(info);
    return mode;
}

void interp_run_file(interp *in, int debug)
{
    FILE *f = fopen(in->path, "r");
    if (!f) {
        in->lineno = 0;
        report(in, "cannot open script", "");
        return;
    }
    char buf[4096];
    int lineno = 0, mode = DBG_STEP;
    while (fgets(buf, sizeof buf, f)) {
        lineno++;
        if (in->io->stopped(in->io->ctx)) break;
        const char *s = skip_ws(buf);
        if (*s == '\n' || *s == '\r' || *s == 0 || *s == '#') continue;
        if (debug && (mode == DBG_STEP || is_bpt(in, lineno))) {
            mode = pause_at(in, lineno);
            if (mode == DBG_STOP) break;
        }
        if (interp_line(in, buf, lineno, 0)) break;
    }
    fclose(f);
}

void interp_console(interp *in)
{
    int lineno = 0;
    while (!in->io->stopped(in->io->ctx)) {
        char *line = in->io->readline(in->io->ctx);
        if (!line) continue;
        if (in->io->stopped(in->io->ctx)) {
            free(line);
            break;
        }
        int done = interp_line(in, line, ++lineno, 1);
        free(line);
        if (done) break;
    }
}
