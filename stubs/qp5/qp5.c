/*
 * libQP5.so - a plain stand-in, written for this project, for the native SQL parser QP5 that
 * qp5j.QP5J (003_com) calls. It is not QP5: it splits a script into statements ("chunks") and
 * answers the calls the worksheet's jobs need (/work/shared/qp5-calls.md 4.2):
 *  - shells per language (30 MySQL/MariaDB, 60 PostgreSQL/Redshift, 170 EDB, 160 JSON: one chunk)
 *    with a chunk terminator (";" or a custom one, e.g. "~~~~~", which then alone splits);
 *  - chunk lists split on terminators outside quotes, comments, PostgreSQL parentheses and routine
 *    bodies: BEGIN..END (CASE..END inside), PostgreSQL $tag$..$tag$ strings, MySQL DELIMITER lines
 *    (NoCode chunks of their own), EDB IS/AS..END bodies and lines holding only "/";
 *  - per chunk the type id of qp5j.QP5Lib (from its first words), the object name as written,
 *    offset, size (leading and trailing comments left out), terminator and text, all in Java
 *    (UTF-16) character units; text holding only comments gives a comment chunk;
 *  - identity formatting: chunk k's "formatted" text runs from the end of chunk k-1 to the end of
 *    its terminator (the last one to the end), so the chunks together give back the script.
 * Every other call answers "none" (0 or null): no XPath items, no messages, no formatter options.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

enum { K_SHELL = 0x51505301, K_LIST, K_CHUNK };
enum { L_MYSQL = 30, L_PG = 60, L_JSON = 160, L_EDB = 170 };
enum { T_WORD = 1, T_QUOTED, T_STRING, T_PUNCT };
#define MAXTOK 24
#define MAXTERM 32

typedef struct { int refs, len; jchar s[]; } Text;
typedef struct { int kind, lang, tl; jchar term[MAXTERM]; } Shell;
typedef struct { int off, size, toff, tsize, fstart, fend, type, noff, nlen; } Info;
typedef struct { int kind; Text *text; Info *v; int count, cap, next; } List;
typedef struct { int kind; Text *text; Info i; } Chunk;
typedef struct { int pos, len, kind; } Tok;

typedef struct {
	const jchar *s;
	int n, lang, tl, custom;
	jchar term[MAXTERM];
	List *out;
	/* the statement being read */
	int cstart, cend, mstart, mend, mtype, ntok, depth, par, hdr, top, blk, incond;
	unsigned long long pend;
	Tok tok[MAXTOK], last;
} Lx;

/* Object words after CREATE / ALTER / DROP, with the chunk type ids of QP5Lib (0 = Unknown). */
typedef struct { const char *w, *w2; int c, a, d; } Obj;
static const Obj objs[] = {
	{"TABLE", 0, 69, 22, 107}, {"VIEW", 0, 73, 27, 112}, {"INDEX", 0, 51, 9, 89},
	{"PROCEDURE", 0, 57, 14, 97}, {"FUNCTION", 0, 50, 8, 88}, {"TRIGGER", 0, 71, 24, 109},
	{"EVENT", "TRIGGER", 1403, 1404, 1405}, {"EVENT", 0, 647, 646, 649},
	{"DATABASE", 0, 44, 6, 82}, {"SCHEMA", "AUTHORIZATION", 671, 341, 261}, {"SCHEMA", 0, 62, 341, 261},
	{"SEQUENCE", 0, 63, 18, 102}, {"USER", 0, 72, 26, 111}, {"ROLE", 0, 59, 16, 99},
	{"TYPE", "BODY", 290, 0, 287}, {"TYPE", 0, 242, 25, 110}, {"DOMAIN", 0, 722, 728, 734},
	{"EXTENSION", 0, 1283, 1284, 1285}, {"MATERIALIZED", "VIEW", 64, 280, 284},
	{"AGGREGATE", 0, 346, 726, 368}, {"COLLATION", 0, 1280, 1281, 1282}, {"TABLESPACE", 0, 70, 23, 108},
	{"SERVER", 0, 240, 250, 262}, {"GROUP", 0, 723, 731, 735}, {"LANGUAGE", 0, 724, 729, 736},
	{"CAST", 0, 720, 0, 732}, {"RULE", 0, 61, 1402, 101}, {"OPERATOR", 0, 54, 11, 93},
	{"CONVERSION", 0, 721, 727, 733}, {"PACKAGE", "BODY", 289, 13, 286}, {"PACKAGE", 0, 288, 13, 95},
	{"SYNONYM", 0, 68, 1141, 106}, {"LOGFILE", "GROUP", 648, 769, 770}, {"SYSTEM", 0, 0, 21, 0},
	{"PRIVILEGES", 0, 0, 1123, 0}, {"OWNED", 0, 0, 0, 1134}, {0, 0, 0, 0, 0}
};
/* Words that may stand between CREATE / ALTER / DROP and the object word. */
static const char *mods[] = {"OR", "REPLACE", "TEMP", "TEMPORARY", "UNIQUE", "GLOBAL", "LOCAL",
	"UNLOGGED", "RECURSIVE", "ALGORITHM", "SQL", "SECURITY", "INVOKER", "DEFINER", "UNDEFINED",
	"MERGE", "TEMPTABLE", "DEFAULT", "TRUSTED", "PROCEDURAL", "CONSTRAINT", "FOREIGN", "ONLINE",
	"OFFLINE", "FULLTEXT", "SPATIAL", "EDITIONABLE", "NONEDITIONABLE", "PUBLIC", "IGNORE", 0};
/* Other statements by their first (and second) word. */
static const Obj cmds[] = {
	{"SELECT", 0, 140}, {"WITH", 0, 140}, {"VALUES", 0, 140}, {"TABLE", 0, 140}, {"INSERT", 0, 117},
	{"UPDATE", 0, 146}, {"DELETE", 0, 78}, {"REPLACE", 0, 153}, {"MERGE", 0, 123}, {"TRUNCATE", 0, 145},
	{"GRANT", 0, 116}, {"REVOKE", 0, 137}, {"COMMIT", 0, 40}, {"ROLLBACK", 0, 138}, {"SAVEPOINT", 0, 139},
	{"RELEASE", 0, 229}, {"START", "TRANSACTION", 35}, {"START", "SLAVE", 171}, {"START", 0, 696},
	{"STOP", "SLAVE", 172}, {"SET", 0, 141}, {"SHOW", 0, 167}, {"DESCRIBE", 0, 168}, {"DESC", 0, 168},
	{"EXPLAIN", 0, 113}, {"USE", 0, 148}, {"CALL", 0, 38}, {"DO", 0, 150}, {"LOCK", 0, 121},
	{"UNLOCK", 0, 122}, {"ANALYZE", 0, 30}, {"OPTIMIZE", 0, 159}, {"CHECK", 0, 157}, {"REPAIR", 0, 160},
	{"CHECKSUM", 0, 158}, {"FLUSH", 0, 163}, {"KILL", 0, 164}, {"RESET", 0, 166}, {"LOAD", "INDEX", 165},
	{"LOAD", 0, 152}, {"HANDLER", 0, 151}, {"PREPARE", "TRANSACTION", 750}, {"PREPARE", 0, 131},
	{"EXECUTE", 0, 203}, {"DEALLOCATE", 0, 76}, {"COMMENT", 0, 39}, {"VACUUM", 0, 772},
	{"REINDEX", 0, 766}, {"CLUSTER", 0, 751}, {"LISTEN", 0, 767}, {"NOTIFY", 0, 768},
	{"UNLISTEN", 0, 771}, {"DISCARD", 0, 1131}, {"COPY", 0, 752}, {"REFRESH", 0, 1347},
	{"REASSIGN", 0, 1136}, {"CHECKPOINT", 0, 173}, {"FETCH", 0, 213}, {"CLOSE", 0, 211},
	{"END", 0, 1221}, {"ABORT", 0, 1220}, {"RENAME", "TABLE", 155}, {"RENAME", "USER", 653},
	{"RENAME", 0, 133}, {"XA", 0, 654}, {"INSTALL", 0, 650}, {"UNINSTALL", 0, 651}, {"HELP", 0, 176},
	{"PURGE", 0, 132}, {"CACHE", 0, 162}, {"SIGNAL", 0, 794}, {"RESIGNAL", 0, 1325},
	{"BEGIN", 0, 35}, {"DECLARE", 0, 77}, {0, 0, 0}
};

static int up(jchar c) { return c >= 'a' && c <= 'z' ? c - 32 : c; }
static int is_space(jchar c) { return c == ' ' || (c >= 9 && c <= 13) || c == 0xA0 || c == 0xFEFF; }
static int is_wc(jchar c)
{
	return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '$'
		|| (c >= 0x80 && !is_space(c));
}
/* Does the text at p (length len) spell the ASCII word w, ignoring case? */
static int eqw(const jchar *p, int len, const char *w)
{
	int i = 0;
	for (; i < len && w[i]; i++)
		if (up(p[i]) != w[i])
			return 0;
	return i == len && !w[i];
}
static int tokw(Lx *x, int k, const char *w)
{
	return k < x->ntok && k < MAXTOK && x->tok[k].kind == T_WORD && eqw(x->s + x->tok[k].pos, x->tok[k].len, w);
}
static int inlist(const jchar *p, int len, const char **l)
{
	for (; *l; l++)
		if (eqw(p, len, *l))
			return 1;
	return 0;
}
/* Start and length of the word after position i (whitespace skipped); -1 if none. */
static int peek(Lx *x, int i, int *len)
{
	while (i < x->n && is_space(x->s[i]))
		i++;
	int j = i;
	while (j < x->n && is_wc(x->s[j]))
		j++;
	*len = j - i;
	return j > i ? i : -1;
}
static int peekw(Lx *x, int i, const char *w)
{
	int len, p = peek(x, i, &len);
	return p >= 0 && eqw(x->s + p, len, w);
}
static int term_at(Lx *x, int i)
{
	if (x->tl == 0 || i + x->tl > x->n)
		return 0;
	for (int k = 0; k < x->tl; k++)
		if (up(x->s[i + k]) != up(x->term[k]))
			return 0;
	return 1;
}

/* Skips a quoted run starting at i; doubled quotes and (where bs) backslashes escape. */
static int skip_quote(Lx *x, int i, jchar q, int bs)
{
	for (i++; i < x->n; i++) {
		if (bs && x->s[i] == '\\')
			i++;
		else if (x->s[i] == q) {
			if (i + 1 < x->n && x->s[i + 1] == q)
				i++;
			else
				return i + 1;
		}
	}
	return x->n;
}
/* PostgreSQL dollar quote $tag$...$tag$ at i; returns its end, or -1 if i does not open one. */
static int skip_dollar(Lx *x, int i)
{
	int j = i + 1;
	if (j < x->n && x->s[j] >= '0' && x->s[j] <= '9')
		return -1;
	while (j < x->n && is_wc(x->s[j]) && x->s[j] != '$')
		j++;
	if (j >= x->n || x->s[j] != '$')
		return -1;
	int tl = j + 1 - i;
	for (int k = j + 1; k + tl <= x->n; k++)
		if (!memcmp(x->s + k, x->s + i, tl * sizeof(jchar)))
			return k + tl;
	return x->n;
}
static int skip_block(Lx *x, int i, int nest)
{
	int d = 0;
	while (i + 1 < x->n) {
		if (x->s[i] == '/' && x->s[i + 1] == '*' && (nest || d == 0))
			d++, i += 2;
		else if (x->s[i] == '*' && x->s[i + 1] == '/') {
			i += 2;
			if (--d == 0)
				return i;
		} else
			i++;
	}
	return x->n;
}

static void add(Lx *x, Info *in)
{
	List *l = x->out;
	if (l->count == l->cap) {
		l->cap = l->cap ? l->cap * 2 : 16;
		l->v = realloc(l->v, l->cap * sizeof(Info));
	}
	in->fstart = l->count ? l->v[l->count - 1].fend : 0;
	in->fend = in->toff + in->tsize;
	l->v[l->count++] = *in;
}

/* Chunk type and object name from the statement's first tokens. */
static int classify(Lx *x, int *noff, int *nlen)
{
	int k = 0, t = 1, nt = x->ntok < MAXTOK ? x->ntok : MAXTOK;
	*noff = *nlen = 0;
	while (k < nt && x->tok[k].kind == T_PUNCT && x->s[x->tok[k].pos] == '(')
		k++;
	if (k >= nt || x->tok[k].kind != T_WORD)
		return 1;
	const jchar *w = x->s + x->tok[k].pos;
	int wl = x->tok[k].len, verb = eqw(w, wl, "CREATE") ? 1 : eqw(w, wl, "ALTER") ? 2 : eqw(w, wl, "DROP") ? 3 : 0;
	if (verb) {
		int j = k + 1;
		while (j < nt && x->tok[j].kind == T_WORD && inlist(x->s + x->tok[j].pos, x->tok[j].len, mods)) {
			if (tokw(x, j, "DEFINER")) { /* DEFINER = user[@host] */
				j += 3;
				if (j < nt && x->tok[j].kind == T_PUNCT && x->s[x->tok[j].pos] == '@')
					j += 2;
				if (j < nt && x->tok[j].kind == T_PUNCT && x->s[x->tok[j].pos] == '(')
					j += 2;
			} else
				j++;
		}
		const Obj *o = objs;
		for (; o->w; o++)
			if (tokw(x, j, o->w) && (!o->w2 || tokw(x, j + 1, o->w2)))
				break;
		if (!o->w)
			return 1;
		t = verb == 1 ? o->c : verb == 2 ? o->a : o->d;
		j += o->w2 ? 2 : 1;
		while (tokw(x, j, "IF") || tokw(x, j, "NOT") || tokw(x, j, "EXISTS") || tokw(x, j, "CONCURRENTLY") || tokw(x, j, "ONLY"))
			j++;
		k = j - 1;
	} else {
		const Obj *o = cmds;
		for (; o->w; o++)
			if (tokw(x, k, o->w) && (!o->w2 || tokw(x, k + 1, o->w2)))
				break;
		if (!o->w)
			return 1;
		t = o->c;
		if (t == 35 && x->blk)
			t = 36;
		if (t == 77 && x->blk)
			t = 36;
		if (t != 145)
			return t;
		while (tokw(x, k + 1, "TABLE") || tokw(x, k + 1, "ONLY"))
			k++;
	}
	/* the qualified name after token k */
	int j = k + 1;
	if (j < nt && (x->tok[j].kind == T_QUOTED || (x->tok[j].kind == T_WORD && !tokw(x, j, "ON")))) {
		*noff = x->tok[j].pos;
		while (j + 2 < nt && x->tok[j + 1].kind == T_PUNCT && x->s[x->tok[j + 1].pos] == '.'
			&& (x->tok[j + 2].kind == T_WORD || x->tok[j + 2].kind == T_QUOTED))
			j += 2;
		*nlen = x->tok[j].pos + x->tok[j].len - *noff;
	}
	return t ? t : 1;
}

static int routine(Lx *x)
{
	int no, nl, t = classify(x, &no, &nl);
	return t == 57 || t == 50 || t == 71 || t == 647 || t == 14 || t == 8 || t == 646 || t == 288 || t == 289 || t == 290;
}

static void reset(Lx *x)
{
	x->cstart = x->mstart = -1;
	x->ntok = x->depth = x->par = x->hdr = x->top = x->blk = x->incond = 0;
	x->pend = 0;
}

/* Ends the statement read so far at terminator [toff, toff + tsize). */
static void end_stmt(Lx *x, int toff, int tsize)
{
	Info in = {0};
	if (x->cstart >= 0) {
		in.off = x->cstart, in.size = x->cend - x->cstart;
		in.type = classify(x, &in.noff, &in.nlen);
	} else if (x->mstart >= 0) {
		in.off = x->mstart, in.size = x->mend - x->mstart, in.type = x->mtype;
	} else {
		reset(x);
		return;
	}
	in.toff = tsize ? toff : in.off + in.size;
	in.tsize = tsize;
	add(x, &in);
	reset(x);
}

static void token(Lx *x, int pos, int len, int kind)
{
	if (x->cstart < 0)
		x->cstart = pos;
	x->cend = pos + len;
	x->last = (Tok){pos, len, kind};
	if (x->ntok < MAXTOK)
		x->tok[x->ntok] = x->last;
	x->ntok++;
}

/* Block structure from one word; returns where reading goes on. */
static int word(Lx *x, int i, int len)
{
	const jchar *w = x->s + i;
	int e = i + len, nl, edb = x->lang == L_EDB, first = x->ntok == 0;
	Tok pv = x->last;
	token(x, i, len, T_WORD);
	if (!first && pv.kind == T_PUNCT && (x->s[pv.pos] == '.' || x->s[pv.pos] == ',' || x->s[pv.pos] == '(') && eqw(w, len, "END"))
		return e; /* a column named end, as in t.end */
	if (eqw(w, len, "BEGIN")) {
		if (edb && (x->pend >> x->depth & 1)) {
			x->pend &= ~(1ULL << x->depth);
			return e;
		}
		int open = x->depth > 0 || (!first && routine(x));
		if (first && x->lang == L_MYSQL)
			open = x->blk = peekw(x, e, "NOT");
		if (first && edb) {
			int p = peek(x, e, &nl);
			open = x->blk = !(p < 0 || eqw(x->s + p, nl, "WORK") || eqw(x->s + p, nl, "TRANSACTION")
				|| eqw(x->s + p, nl, "ISOLATION") || eqw(x->s + p, nl, "READ") || eqw(x->s + p, nl, "NOT")
				|| eqw(x->s + p, nl, "DEFERRABLE"));
		}
		if (open && x->depth < 63)
			x->depth++;
	} else if (eqw(w, len, "CASE") && x->depth > 0 && x->depth < 63) {
		x->depth++;
	} else if (eqw(w, len, "END") && x->depth > 0) {
		int p = peek(x, e, &nl);
		if (p >= 0 && (eqw(x->s + p, nl, "IF") || eqw(x->s + p, nl, "LOOP") || eqw(x->s + p, nl, "WHILE")
			|| eqw(x->s + p, nl, "REPEAT") || eqw(x->s + p, nl, "FOR") || eqw(x->s + p, nl, "CASE"))) {
			token(x, p, nl, T_WORD);
			if (!eqw(x->s + p, nl, "CASE"))
				return p + nl;
			e = p + nl;
		}
		x->pend &= ~(1ULL << x->depth);
		x->depth--;
	} else if (edb && x->depth > 0 && (eqw(w, len, "PROCEDURE") || eqw(w, len, "FUNCTION"))) {
		x->hdr = 1;
	} else if (edb && (eqw(w, len, "IS") || eqw(w, len, "AS")) && x->depth < 63
		&& (x->hdr || (x->depth == 0 && !x->top && routine(x)))) {
		int p = e;
		while (p < x->n && is_space(x->s[p]))
			p++;
		if (p < x->n && (x->s[p] == '$' || x->s[p] == '\'' || (up(x->s[p]) == 'E' && p + 1 < x->n && x->s[p + 1] == '\'')))
			return e; /* a PostgreSQL-style body in a string */
		x->top = 1, x->hdr = 0;
		x->depth++;
		x->pend |= 1ULL << x->depth;
	} else if (edb && eqw(w, len, "DECLARE") && x->depth == 0 && (first || routine(x))) {
		int p = peek(x, e, &nl);
		p = p < 0 || !first ? -1 : peek(x, p + nl, &nl);
		if (!(p >= 0 && (eqw(x->s + p, nl, "CURSOR") || eqw(x->s + p, nl, "BINARY") || eqw(x->s + p, nl, "INSENSITIVE")
			|| eqw(x->s + p, nl, "ASENSITIVE") || eqw(x->s + p, nl, "NO") || eqw(x->s + p, nl, "SCROLL")))) {
			x->blk = first, x->top = 1;
			x->depth = 1;
			x->pend = 2;
		}
	}
	return e;
}

/* MySQL "DELIMITER xx" at the start of a statement: sets the terminator, returns its end. */
static int delimiter(Lx *x, int i)
{
	int j = i + 9, k;
	if (j >= x->n || (x->s[j] != ' ' && x->s[j] != '\t'))
		return -1;
	while (j < x->n && (x->s[j] == ' ' || x->s[j] == '\t'))
		j++;
	for (k = j; k < x->n && !is_space(x->s[k]); k++)
		;
	if (k == j || k - j > MAXTERM)
		return -1;
	x->tl = k - j;
	memcpy(x->term, x->s + j, x->tl * sizeof(jchar));
	x->custom = !(x->tl == 1 && x->term[0] == ';');
	return k;
}

static void comment(Lx *x, int i, int e, int type)
{
	if (x->cstart >= 0)
		return;
	if (x->mstart < 0)
		x->mstart = i, x->mtype = type;
	x->mend = e;
}

static void chunk_text(Lx *x)
{
	const jchar *s = x->s;
	int n = x->n, i = 0, my = x->lang == L_MYSQL, pg = !my && x->lang != L_JSON;
	reset(x);
	while (i < n) {
		jchar c = s[i], d = i + 1 < n ? s[i + 1] : 0;
		if (term_at(x, i) && (x->custom || (x->depth == 0 && x->par == 0))) {
			end_stmt(x, i, x->tl);
			i += x->tl;
			continue;
		}
		if (x->lang == L_EDB && !x->custom && c == '/') { /* a line holding only "/" */
			int b = i - 1, a = i + 1;
			while (b >= 0 && (s[b] == ' ' || s[b] == '\t' || s[b] == '\r'))
				b--;
			while (a < n && (s[a] == ' ' || s[a] == '\t' || s[a] == '\r'))
				a++;
			if ((b < 0 || s[b] == '\n') && (a >= n || s[a] == '\n')) {
				end_stmt(x, i, 1);
				i++;
				continue;
			}
		}
		if (is_space(c)) {
			i++;
		} else if (c == '-' && d == '-' && x->lang != L_JSON && (pg || i + 2 >= n || s[i + 2] <= ' ')) {
			int e = i;
			while (e < n && s[e] != '\n')
				e++;
			comment(x, i, e, 4);
			i = e;
		} else if (c == '#' && my) {
			int e = i;
			while (e < n && s[e] != '\n')
				e++;
			comment(x, i, e, 5);
			i = e;
		} else if (c == '/' && d == '*' && my && i + 2 < n && (s[i + 2] == '!' || (s[i + 2] == 'M' && i + 3 < n && s[i + 3] == '!'))) {
			/* MySQL executable comment: its content is code */
			if (x->cstart < 0)
				x->cstart = i;
			x->cend = i + 3;
			for (i += s[i + 2] == '!' ? 3 : 4; i < n && s[i] >= '0' && s[i] <= '9'; i++)
				;
			x->incond = 1;
		} else if (c == '*' && d == '/' && x->incond) {
			x->incond = 0;
			x->cend = i + 2;
			i += 2;
		} else if (c == '/' && d == '*' && x->lang != L_JSON) {
			int e = skip_block(x, i, pg);
			comment(x, i, e, 3);
			i = e;
		} else if (c == '\'' || c == '"' || (c == '`' && my)) {
			int bs = my || x->lang == L_JSON || (c == '\'' && i > 0 && up(s[i - 1]) == 'E' && (i < 2 || !is_wc(s[i - 2])));
			int e = skip_quote(x, i, c, bs && c != '`');
			token(x, i, e - i, c == '\'' ? T_STRING : T_QUOTED);
			i = e;
		} else if (c == '$' && pg && (i == 0 || !is_wc(s[i - 1])) && skip_dollar(x, i) > 0) {
			int e = skip_dollar(x, i);
			token(x, i, e - i, T_STRING);
			i = e;
		} else if (is_wc(c)) {
			int e = i;
			while (e < n && is_wc(s[e]) && !(x->custom && e > i && term_at(x, e)))
				e++;
			if (my && x->cstart < 0 && eqw(s + i, e - i, "DELIMITER")) {
				int k = delimiter(x, i);
				if (k >= 0) { /* a chunk of its own: NoCode, it is never sent; the rest of its line is ignored */
					Info in = {.off = i, .size = k - i, .toff = k, .type = 2};
					add(x, &in);
					reset(x);
					for (i = k; i < n && s[i] != '\n'; i++)
						;
					continue;
				}
			}
			i = word(x, i, e - i);
		} else {
			token(x, i, 1, T_PUNCT);
			if (pg && c == '(')
				x->par++;
			else if (pg && c == ')' && x->par > 0)
				x->par--;
			else if (c == ';' && x->depth > 0)
				x->hdr = 0;
			i++;
		}
	}
	end_stmt(x, n, 0);
	for (i = 0; !x->out->count && i < n; i++)
		if (!is_space(s[i])) { /* only bare terminators: one NoCode chunk keeps the text */
			Info in = {.off = i, .size = 0, .toff = i, .type = 2};
			add(x, &in);
		}
	if (x->out->count)
		x->out->v[x->out->count - 1].fend = n;
}

/* ---- handles ---- */

static void *obj(jlong h, int kind) { return h && *(int *)(intptr_t)h == kind ? (void *)(intptr_t)h : NULL; }
static void unref(Text *t)
{
	if (t && __atomic_sub_fetch(&t->refs, 1, __ATOMIC_ACQ_REL) == 0)
		free(t);
}
static Text *text_of(JNIEnv *env, jstring str)
{
	int len = str ? (*env)->GetStringLength(env, str) : 0;
	Text *t = malloc(sizeof(Text) + (len + 1) * sizeof(jchar));
	t->refs = 1, t->len = len;
	if (len)
		(*env)->GetStringRegion(env, str, 0, len, t->s);
	return t;
}
static jstring slice(JNIEnv *env, const jchar *s, int len) { return (*env)->NewString(env, s, len > 0 ? len : 0); }

static List *init_chunker(JNIEnv *env, Shell *sh, jstring str)
{
	List *l = calloc(1, sizeof(List));
	Lx x;
	memset(&x, 0, sizeof x);
	l->kind = K_LIST;
	l->text = text_of(env, str);
	x.s = l->text->s, x.n = l->text->len, x.lang = sh->lang, x.out = l;
	x.tl = sh->tl;
	memcpy(x.term, sh->term, sizeof x.term);
	x.custom = !(x.tl == 1 && x.term[0] == ';');
	if (sh->lang == L_JSON)
		x.tl = 0, x.custom = 1;
	chunk_text(&x);
	return l;
}

static jlong proc(JNIEnv *env, jint msg, jlong p1, jlong p2, jstring str)
{
	static const int formatter = 1;
	Shell *sh;
	List *l;
	Chunk *ch;
	switch (msg) {
	case 5005: /* create shell */
		sh = calloc(1, sizeof(Shell));
		sh->kind = K_SHELL, sh->lang = (int)p2, sh->tl = 1, sh->term[0] = ';';
		return (jlong)(intptr_t)sh;
	case 5101:
		if ((sh = obj(p1, K_SHELL)))
			sh->kind = 0, free(sh);
		return 0;
	case 5104: /* set chunk terminator; "" or null restores ";" */
		if ((sh = obj(p1, K_SHELL))) {
			int len = str ? (*env)->GetStringLength(env, str) : 0;
			if (len <= 0 || len > MAXTERM)
				sh->tl = 1, sh->term[0] = ';';
			else
				sh->tl = len, (*env)->GetStringRegion(env, str, 0, len, sh->term);
		}
		return 0;
	case 5117:
		return (sh = obj(p1, K_SHELL)) ? (jlong)(intptr_t)init_chunker(env, sh, str) : 0;
	case 5221: case 5312: case 5336:
		return obj(p1, K_LIST) || obj(p1, K_CHUNK);
	case 5234:
		return (l = obj(p1, K_LIST)) ? l->count : 0;
	case 5440: /* next chunk */
		if (!(l = obj(p1, K_LIST)) || l->next >= l->count)
			return 0;
		ch = malloc(sizeof(Chunk));
		ch->kind = K_CHUNK, ch->i = l->v[l->next++], ch->text = l->text;
		__atomic_add_fetch(&l->text->refs, 1, __ATOMIC_ACQ_REL);
		return (jlong)(intptr_t)ch;
	case 5202:
		if ((l = obj(p1, K_LIST)))
			l->kind = 0, unref(l->text), free(l->v), free(l);
		return 0;
	case 5305:
		if ((ch = obj(p1, K_CHUNK)))
			ch->kind = 0, unref(ch->text), free(ch);
		return 0;
	case 5051: /* the built-in formatter: a handle that formats nothing */
		return (jlong)(intptr_t)&formatter;
	}
	if (!(ch = obj(p1, K_CHUNK)))
		return 0;
	switch (msg) {
	case 5315: return ch->i.type;
	case 5343: return ch->i.off;
	case 5344: return ch->i.size;
	case 5348: return ch->i.toff;
	case 5349: return ch->i.tsize;
	case 5238: /* input offset -> offset in the (identical) formatted text */
		return p2 >= ch->i.fstart && p2 <= ch->i.fend ? p2 - ch->i.fstart : -1;
	}
	return 0;
}

static jstring sproc(JNIEnv *env, jint msg, jlong p1)
{
	static const jchar version[] = {'Q', 'P', '5', ' ', 's', 't', 'a', 'n', 'd', '-', 'i', 'n', ' ', '1', '.', '0'};
	Shell *sh;
	Chunk *ch;
	if (msg == 5004 || msg == 5003)
		return slice(env, version, sizeof version / sizeof version[0]);
	if (msg == 5107)
		return (sh = obj(p1, K_SHELL)) ? slice(env, sh->term, sh->tl) : NULL;
	if (!(ch = obj(p1, K_CHUNK)))
		return NULL;
	const jchar *s = ch->text->s;
	switch (msg) {
	case 5321: return slice(env, s + ch->i.off, ch->i.size);
	case 5332: return slice(env, s + ch->i.toff, ch->i.tsize);
	case 5333: return slice(env, s + ch->i.noff, ch->i.nlen);
	case 5314: return slice(env, s + ch->i.fstart, ch->i.fend - ch->i.fstart);
	}
	return NULL;
}

/* ---- JNI entry points of qp5j.QP5J (all encodings are served in UTF-16, Java's own) ---- */

#define LONG_STR(name) JNIEXPORT jlong JNICALL name(JNIEnv *env, jobject o, jint m, jlong p1, jstring s, jlong p3) \
	{ return proc(env, m, p1, 0, s); }
#define STR_LONG(name) JNIEXPORT jstring JNICALL name(JNIEnv *env, jobject o, jint m, jlong p1, jlong p2, jlong p3) \
	{ return sproc(env, m, p1); }
#define STR_STR(name) JNIEXPORT jstring JNICALL name(JNIEnv *env, jobject o, jint m, jlong p1, jstring s, jlong p3) \
	{ return sproc(env, m, p1); }

JNIEXPORT jlong JNICALL Java_qp5j_QP5J_nQP5Proc(JNIEnv *env, jobject o, jint m, jlong p1, jlong p2, jlong p3)
{
	return proc(env, m, p1, p2, NULL);
}
LONG_STR(Java_qp5j_QP5J_nQP5ProcString8)
LONG_STR(Java_qp5j_QP5J_nQP5ProcString16)
LONG_STR(Java_qp5j_QP5J_nQP5ProcString32)
STR_LONG(Java_qp5j_QP5J_nStringQP5Proc8__IJJJ)
STR_LONG(Java_qp5j_QP5J_nStringQP5Proc16__IJJJ)
STR_LONG(Java_qp5j_QP5J_nStringQP5Proc32__IJJJ)
STR_STR(Java_qp5j_QP5J_nStringQP5Proc8__IJLjava_lang_String_2J)
STR_STR(Java_qp5j_QP5J_nStringQP5Proc16__IJLjava_lang_String_2J)
STR_STR(Java_qp5j_QP5J_nStringQP5Proc32__IJLjava_lang_String_2J)
