/*
 * libQP5.so - a plain stand-in, written for this project, for the native SQL parser QP5 that
 * qp5j.QP5J (com.raldaro.toad.qp5) calls. It is not QP5: it splits a script into statements ("chunks") and
 * answers the calls the worksheet's jobs need (/work/shared/qp5-calls.md 4.2):
 *  - shells per language (30 MySQL/MariaDB, 60 PostgreSQL/Redshift, 170 EDB, 160 JSON: one chunk)
 *    with a chunk terminator (";" or a custom one, e.g. "~~~~~", which then alone splits);
 *  - chunk lists split on terminators outside quotes, comments, PostgreSQL parentheses and routine
 *    bodies: BEGIN..END (CASE..END inside), PostgreSQL $tag$..$tag$ strings, MySQL DELIMITER lines
 *    (NoCode chunks of their own), EDB IS/AS..END bodies and lines holding only "/";
 *  - per chunk the type id of qp5j.QP5Lib (from its first words), the object name as written,
 *    offset, size (leading and trailing comments left out), terminator and text, all in Java
 *    (UTF-16) character units; text holding only comments gives a comment chunk;
 *  - per chunk a parse tree built from its tokens, on which XPath queries (string or compiled object,
 *    from a chunk or an item) are answered: TOKEN (@cat keyword / identifier / literal / punctuation,
 *    @value), QNAME / IDENTIFIER, LITERAL, COMMENT, bind variables (:name, ?) as QNAME / BIND_VAR /
 *    IDENTIFIER; CREATE statements as CREATE / PROCEDURE_BODY, FUNCTION_BODY, TRIGGER_BODY, EVENT or
 *    VIEW holding the header's parts (QNAME, PARAM_SPEC_LIST / PARAM_SPEC with IN, OUT, INOUT, QNAME,
 *    TYPE; RETURNS / TYPE; TRIGGER_ON; CREATE_AS / EXPR) and, last, the body (BLOCK for BEGIN ... END,
 *    else the statement; for PostgreSQL the BLOCK inside the quotes of AS $tag$ ... $tag$); SELECT / EXPR[@cat='query'] with SELECT_LIST / SELECT_ITEM, TABLE_REF_LIST /
 *    TABLE_REF (QNAME, ALIAS, JOIN, subquery EXPR), a node per clause (WHERE / EXPR, GROUP_BY,
 *    ORDER_BY / ORDER_ITEM, ...), set operators as EXPR[@cat='union' ...];
 *  - formatting of SELECT / INSERT / UPDATE / DELETE / REPLACE / WITH statements: each clause on its own
 *    line, AND / OR of WHERE / HAVING on lines indented by the indent size, subqueries indented, keywords
 *    in the case of the formatter options (KeywordCase Upper / Lower / AsIs, IndentSize), with the
 *    newline style set; other statements, comments and the text between statements stay as they are.
 * Every other call answers "none" (0 or null): no syntax messages, no content assist, no name
 * resolution (qp5: functions match nothing).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { K_SHELL = 0x51505301, K_LIST, K_CHUNK, K_XPO, K_ITER, K_ITEM };
enum { L_MYSQL = 30, L_PG = 60, L_JSON = 160, L_EDB = 170 };
enum { T_WORD = 1, T_QUOTED, T_STRING, T_PUNCT };
#define MAXTOK 24
#define MAXTERM 32

typedef struct { int refs, len; jchar s[]; } Text;
typedef struct { int kind, lang, tl; jchar term[MAXTERM]; } Shell;
typedef struct { int off, size, toff, tsize, fstart, fend, type, noff, nlen; } Info;
typedef struct { int kind; Text *text; Info *v; int count, cap, next, lang; } List;
typedef struct Tree Tree;
typedef struct { int kind; Text *text; Info i; int lang; Tree *tree; } Chunk;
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

/* ---- tokens, a parse tree per chunk, and the XPath subset the callers ask ---- */

enum { W = 1, Q, S, N, P, B, V, C }; /* word, quoted name, string, number, punctuation, bind variable, @variable, comment */
typedef struct { int pos, len, kind; } Tk;
typedef struct { Tk *v; int n, cap; } Tks;

/* Reserved words: never names; their case is what the formatter sets. */
static const char *kws[] = {"ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BEFORE", "BEGIN", "BETWEEN", "BY", "CALL",
	"CASE", "CHECK", "COLLATE", "CONSTRAINT", "CREATE", "CROSS", "DECLARE", "DEFAULT", "DELETE", "DESC",
	"DETERMINISTIC", "DISTINCT", "DO", "DROP", "EACH", "ELSE", "ELSEIF", "END", "EXCEPT", "EXISTS", "FALSE", "FETCH",
	"FOR", "FOREIGN", "FROM", "FULL", "FUNCTION", "GRANT", "GROUP", "HAVING", "IF", "IGNORE", "IN", "INDEX", "INNER",
	"INOUT", "INSERT", "INTERSECT", "INTERVAL", "INTO", "IS", "ITERATE", "JOIN", "KEY", "LEAVE", "LEFT", "LIKE",
	"LIMIT", "LOOP", "NATURAL", "NOT", "NULL", "OFFSET", "ON", "OR", "ORDER", "OUT", "OUTER", "PRIMARY", "PROCEDURE",
	"REFERENCES", "REPEAT", "REPLACE", "RETURN", "RETURNS", "REVOKE", "RIGHT", "SELECT", "SET", "SHOW", "SQL",
	"STRAIGHT_JOIN", "TABLE", "THEN", "TO", "TRIGGER", "TRUE", "UNION", "UNIQUE", "UNTIL", "UPDATE", "USE", "USING",
	"VALUES", "VIEW", "WHEN", "WHERE", "WHILE", "WITH", "FORCE", "PARTITION", 0};
static int is_kw(const jchar *p, int len) { return len < 16 && inlist(p, len, kws); }

static void push(Tks *t, int pos, int len, int kind)
{
	if (t->n == t->cap)
		t->v = realloc(t->v, (t->cap = t->cap ? t->cap * 2 : 64) * sizeof(Tk));
	t->v[t->n++] = (Tk){pos, len, kind};
}

/* The tokens of s[from, to): names, strings, numbers, :name and ? parameters, comments, punctuation. */
static void lex(Tks *t, const jchar *s, int from, int to, int lang)
{
	static const char ops[] = "<=>=<>!=:=||::->=>";
	Lx x;
	memset(&x, 0, sizeof x);
	x.s = s, x.n = to, x.lang = lang;
	int my = lang == L_MYSQL, pg = !my && lang != L_JSON;
	for (int i = from, e; i < to; i = e) {
		jchar c = s[i], d = i + 1 < to ? s[i + 1] : 0;
		int k = P;
		e = i + 1;
		if (is_space(c))
			continue;
		if ((c == '-' && d == '-' && (pg || i + 2 >= to || s[i + 2] <= ' ')) || (c == '#' && my)) {
			for (e = i; e < to && s[e] != '\n' && s[e] != '\r'; e++)
				;
			k = C;
		} else if (c == '/' && d == '*')
			e = skip_block(&x, i, pg), k = C;
		else if (c == '\'' || c == '"' || c == '`')
			e = skip_quote(&x, i, c, my && c != '`'), k = c == '\'' || (c == '"' && my) ? S : Q;
		else if (pg && (c == 'E' || c == 'e') && d == '\'')
			e = skip_quote(&x, i + 1, '\'', 1), k = S;
		else if (c == '$' && pg && skip_dollar(&x, i) > 0)
			e = skip_dollar(&x, i), k = S;
		else if ((c >= '0' && c <= '9') || (c == '.' && d >= '0' && d <= '9')) {
			for (e = i; e < to && (is_wc(s[e]) || s[e] == '.'); e++)
				;
			k = N;
		} else if (is_wc(c)) {
			for (e = i; e < to && is_wc(s[e]); e++)
				;
			k = W;
		} else if (c == ':' && lang != L_JSON && is_wc(d) && d != '$' && (i == from || s[i - 1] != ':')) {
			for (e = i + 1; e < to && is_wc(s[e]); e++)
				;
			k = B;
		} else if (c == '?' && lang != L_JSON)
			k = B;
		else if (c == '@' && my) {
			e = i + 1 + (d == '@');
			if (e < to && (s[e] == '`' || s[e] == '\'' || s[e] == '"'))
				e = skip_quote(&x, e, s[e], s[e] != '`');
			else
				while (e < to && is_wc(s[e]))
					e++;
			k = V;
		} else
			for (int o = 0; ops[o]; o += 2)
				if (c == ops[o] && d == ops[o + 1])
					e = i + 2;
		push(t, i, e - i, k);
	}
}

typedef struct Node Node;
struct Node { const char *name; int off, end, cat, seq; Node *up, *kid, *last, *next; };
typedef struct Blk { struct Blk *next; int n; Node v[256]; } Blk;
struct Tree { int refs; Text *text; Blk *blk; int nn; Node *doc; };
enum { C_NONE, C_KW, C_ID, C_LIT, C_PUNCT, C_QUERY, C_UNION, C_UNION_ALL, C_INTERSECT, C_EXCEPT, C_MINUS, C_ARRAY };
static const char *cats[] = {0, "keyword", "identifier", "literal", "punctuation", "query", "union", "union_all",
	"intersect", "except", "minus", "array"};

typedef struct { Tree *tr; Tk *t; int nt; const jchar *s; int lang; } Bld;

static Node *mk(Bld *b, Node *up, const char *name, int i, int j) /* a node over tokens [i, j) */
{
	Tree *tr = b->tr;
	if (!tr->blk || tr->blk->n == 256) {
		Blk *k = calloc(1, sizeof(Blk));
		k->next = tr->blk, tr->blk = k;
	}
	Node *n = &tr->blk->v[tr->blk->n++];
	n->name = name, n->up = up, n->seq = tr->nn++;
	if (j > i)
		n->off = b->t[i].pos, n->end = b->t[j - 1].pos + b->t[j - 1].len;
	if (up) {
		if (up->last)
			up->last->next = n;
		else
			up->kid = n;
		up->last = n;
	}
	return n;
}
static Node *tok(Bld *b, Node *up, int i, int cat)
{
	Node *n = mk(b, up, "TOKEN", i, i + 1);
	n->cat = cat;
	return n;
}
static int punct(Bld *b, int i, char c) { return i < b->nt && b->t[i].kind == P && b->t[i].len == 1 && b->s[b->t[i].pos] == c; }
static int kw(Bld *b, int i, const char *w) { return i < b->nt && b->t[i].kind == W && eqw(b->s + b->t[i].pos, b->t[i].len, w); }
static int kwin(Bld *b, int i, const char **l) { return i < b->nt && b->t[i].kind == W && inlist(b->s + b->t[i].pos, b->t[i].len, l); }
static int isname(Bld *b, int i)
{
	if (i >= b->nt)
		return 0;
	Tk *t = &b->t[i];
	return t->kind == Q || t->kind == V || (t->kind == W && (!is_kw(b->s + t->pos, t->len)
		|| (punct(b, i + 1, '(') && b->t[i + 1].pos == t->pos + t->len)));
}
/* The index of the ')' closing the '(' at i, or j. */
static int close_of(Bld *b, int i, int j)
{
	for (int d = 0; i < j; i++)
		if (punct(b, i, '('))
			d++;
		else if (punct(b, i, ')') && --d == 0)
			return i;
	return j;
}
/* The first token in [i, j) at parenthesis depth 0 that is a word of l or the punctuation c; j if none. */
static int next0(Bld *b, int i, int j, const char **l, char c)
{
	for (int d = 0; i < j; i++) {
		if (punct(b, i, '('))
			d++;
		else if (punct(b, i, ')'))
			d--;
		else if (!d && ((l && kwin(b, i, l)) || (c && punct(b, i, c))))
			return i;
	}
	return j;
}

static void seq(Bld *b, Node *up, int i, int j);
static void select_expr(Bld *b, Node *up, int i, int j);

/* A qualified name a.b.c (a call's parameter list too where calls is set) as QNAME / IDENTIFIER. */
static int qend(Bld *b, int i, int j, int calls, int *e)
{
	*e = i + 1;
	while (*e + 1 < j && punct(b, *e, '.') && (b->t[*e + 1].kind == W || b->t[*e + 1].kind == Q || punct(b, *e + 1, '*')))
		*e += 2;
	return calls && *e < j && punct(b, *e, '(') ? close_of(b, *e, j) + 1 : *e;
}
static int qname(Bld *b, Node *up, int i, int j, int calls)
{
	int e, p = qend(b, i, j, calls, &e);
	if (p > j)
		p = j;
	Node *q = mk(b, up, "QNAME", i, p);
	for (int k = i; k < e; k++)
		if (punct(b, k, '.')) /* a name's dot: part of the name, not punctuation between items; but a
					 table's is, as content assist joins schema and table by it */
			tok(b, q, k, strcmp(up->name, "TABLE_REF") ? C_NONE : C_PUNCT);
		else
			tok(b, mk(b, q, "IDENTIFIER", k, k + 1), k, C_ID);
	if (p > e)
		seq(b, mk(b, q, "PARAM_LIST", e, p), e, p);
	return p;
}
static void seq(Bld *b, Node *up, int i, int j)
{
	while (i < j) {
		int k = b->t[i].kind;
		if (k == B) {
			Node *v = mk(b, mk(b, up, "QNAME", i, i + 1), "BIND_VAR", i, i + 1);
			tok(b, mk(b, v, "IDENTIFIER", i, i + 1), i, C_ID);
			i++;
		} else if (isname(b, i))
			i = qname(b, up, i, j, 1);
		else if (k == S || k == N)
			tok(b, mk(b, up, "LITERAL", i, i + 1), i, C_LIT), i++;
		else if (punct(b, i, '(') && kw(b, i + 1, "SELECT")) {
			int c = close_of(b, i, j);
			tok(b, up, i, C_PUNCT);
			select_expr(b, up, i + 1, c);
			if (c < j)
				tok(b, up, c, C_PUNCT);
			i = c + 1;
		} else
			tok(b, up, i, k == W ? C_KW : C_PUNCT), i++;
	}
}

/* The comma-separated items of a list, each read by f. */
static void items(Bld *b, Node *l, int i, int j, void (*f)(Bld *, Node *, int, int))
{
	for (int m; i < j; i = m + 1) {
		m = next0(b, i, j, 0, ',');
		if (m > i)
			f(b, l, i, m);
		if (m < j)
			tok(b, l, m, C_PUNCT);
	}
}
static void order_item(Bld *b, Node *up, int i, int j) { seq(b, mk(b, up, "ORDER_ITEM", i, j), i, j); }

static void table_ref(Bld *b, Node *up, int i, int j)
{
	static const char *joins[] = {"JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "NATURAL", "STRAIGHT_JOIN", 0};
	Node *r = mk(b, up, "TABLE_REF", i, j);
	int x = next0(b, i, j, joins, 0);
	if (x > i && x < j) {
		table_ref(b, r, i, x);
		seq(b, mk(b, r, "JOIN", x, j), x, j);
		return;
	}
	if (punct(b, i, '(')) {
		int c = close_of(b, i, j);
		tok(b, r, i, C_PUNCT);
		if (kw(b, i + 1, "SELECT"))
			select_expr(b, r, i + 1, c);
		else
			seq(b, r, i + 1, c);
		if (c < j)
			tok(b, r, c, C_PUNCT);
		i = c + 1;
	} else if (isname(b, i))
		i = qname(b, r, i, j, 1);
	int a = i + kw(b, i, "AS");
	if (a < j && isname(b, a)) {
		Node *al = mk(b, r, "ALIAS", i, a + 1);
		if (a > i)
			tok(b, al, i, C_KW);
		i = qname(b, al, a, a + 1, 0);
	}
	seq(b, r, i, j);
}

/* One entry of a select list: QNAME (a column, t.*, a call), LITERAL or EXPR, then an ALIAS. */
static void select_item(Bld *b, Node *up, int i, int j)
{
	Node *it = mk(b, up, "SELECT_ITEM", i, j);
	int a = j, e;
	if (j - i >= 2 && isname(b, j - 1) && b->t[j - 1].kind != V) {
		if (kw(b, j - 2, "AS"))
			a = j - 2;
		else if (b->t[j - 2].kind != P || punct(b, j - 2, ')'))
			a = j - 1;
	} else if (j - i >= 3 && kw(b, j - 2, "AS") && b->t[j - 1].kind == S)
		a = j - 2;
	if (a - i == 1 && punct(b, i, '*'))
		tok(b, mk(b, mk(b, it, "QNAME", i, a), "IDENTIFIER", i, a), i, C_ID);
	else if (isname(b, i) && qend(b, i, a, 1, &e) == a)
		qname(b, it, i, a, 1);
	else if (a - i == 1 && (b->t[i].kind == S || b->t[i].kind == N))
		tok(b, mk(b, it, "LITERAL", i, a), i, C_LIT);
	else if (a > i)
		seq(b, mk(b, it, "EXPR", i, a), i, a);
	if (a < j) {
		Node *al = mk(b, it, "ALIAS", a, j);
		if (a < j - 1)
			tok(b, al, a, C_KW);
		if (b->t[j - 1].kind == S)
			tok(b, mk(b, al, "LITERAL", j - 1, j), j - 1, C_LIT);
		else
			qname(b, al, j - 1, j, 0);
	}
}

/* SELECT ... as EXPR[@cat='query'] with SELECT_LIST, TABLE_REF_LIST and a node per clause. */
static void query(Bld *b, Node *up, int i, int j)
{
	static const char *mods[] = {"DISTINCT", "ALL", "DISTINCTROW", "HIGH_PRIORITY", "STRAIGHT_JOIN", "SQL_CALC_FOUND_ROWS",
		"SQL_NO_CACHE", "SQL_CACHE", "SQL_SMALL_RESULT", "SQL_BIG_RESULT", "SQL_BUFFER_RESULT", 0};
	static const char *cls[] = {"FROM", "WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "WINDOW", "FOR", "INTO", "LOCK", "OFFSET", 0};
	static const char *names[] = {"TABLE_REF_LIST", "WHERE", "GROUP_BY", "HAVING", "ORDER_BY", "LIMIT", "WINDOW",
		"FOR_UPDATE", "INTO_LIST", "LOCK", "OFFSET"};
	if (i >= j)
		return;
	Node *e = mk(b, up, "EXPR", i, j);
	if (!kw(b, i, "SELECT")) {
		seq(b, e, i, j);
		return;
	}
	e->cat = C_QUERY;
	tok(b, e, i++, C_KW);
	while (kwin(b, i, mods))
		tok(b, e, i++, C_KW);
	int c = next0(b, i, j, cls, 0);
	if (c > i)
		items(b, mk(b, e, "SELECT_LIST", i, c), i, c, select_item);
	while (c < j) {
		int k = c + 1 + kw(b, c + 1, "BY"), n = next0(b, k, j, cls, 0), w = 0;
		while (cls[w] && !kw(b, c, cls[w]))
			w++;
		if (w == 0 || w == 2 || w == 4) { /* FROM, GROUP BY, ORDER BY: the keywords, then the list */
			for (int m = c; m < k; m++)
				tok(b, e, m, C_KW);
			if (k < n)
				items(b, mk(b, e, names[w], k, n), k, n, w == 0 ? table_ref : w == 2 ? seq : order_item);
		} else {
			Node *cl = mk(b, e, names[w], c, n);
			for (int m = c; m < k; m++)
				tok(b, cl, m, C_KW);
			if (k < n)
				seq(b, w == 1 || w == 3 ? mk(b, cl, "EXPR", k, n) : cl, k, n);
		}
		c = n;
	}
}
/* A query, or queries joined by set operators: EXPR[@cat='query'] / EXPR[@cat='union' ...] over them. */
static void select_expr(Bld *b, Node *up, int i, int j)
{
	static const char *ops[] = {"UNION", "INTERSECT", "EXCEPT", "MINUS", 0};
	int u = next0(b, i, j, ops, 0);
	if (u >= j || u == i) {
		query(b, up, i, j);
		return;
	}
	int all = kw(b, u + 1, "ALL"), o = 0;
	while (!kw(b, u, ops[o]))
		o++;
	Node *e = mk(b, up, "EXPR", i, j);
	e->cat = C_QUERY;
	e = mk(b, e, "EXPR", i, j);
	e->cat = o ? C_UNION_ALL + o : all ? C_UNION_ALL : C_UNION;
	query(b, e, i, u);
	tok(b, e, u, C_KW);
	if (all)
		tok(b, e, u + 1, C_KW);
	select_expr(b, e, u + 1 + all, j);
}

/* Header words as tokens: keywords, names (as DEFINER's user), literals, punctuation. */
static void words(Bld *b, Node *up, int i, int j)
{
	for (int k; i < j; i++)
		if ((k = b->t[i].kind) == S || k == N)
			tok(b, mk(b, up, "LITERAL", i, i + 1), i, C_LIT);
		else
			tok(b, up, i, k == W ? C_KW : k == Q || k == V ? C_ID : C_PUNCT);
}

/* A data type: TYPE with its name and SIZE, up to j; an array type holds its element's TYPE. */
static void type(Bld *b, Node *up, int i, int j)
{
	if (i >= j)
		return;
	Node *t = mk(b, up, "TYPE", i, j);
	int a = next0(b, i, j, 0, '[');
	if (a > i && a < j) {
		t->cat = C_ARRAY;
		type(b, t, i, a);
		seq(b, t, a, j);
		return;
	}
	i = isname(b, i) || b->t[i].kind == W ? qname(b, t, i, i + 1, 0) : i;
	if (punct(b, i, '(')) {
		int c = close_of(b, i, j) + 1;
		seq(b, mk(b, t, "SIZE", i, c > j ? j : c), i, c > j ? j : c);
		i = c;
	}
	seq(b, t, i, j);
}
/* A routine's parameter: IN / OUT / INOUT, QNAME (none where only a type is given), TYPE, DEFAULT. */
static void param_spec(Bld *b, Node *up, int i, int j)
{
	static const char *types[] = {"CHARACTER", "DOUBLE", "NATIONAL", "BIT", 0}; /* first words of two-word types */
	Node *ps = mk(b, up, "PARAM_SPEC", i, j);
	if (kw(b, i, "IN") || kw(b, i, "OUT") || kw(b, i, "INOUT")) {
		tok(b, mk(b, ps, kw(b, i, "IN") ? "IN" : kw(b, i, "OUT") ? "OUT" : "INOUT", i, i + 1), i, C_KW);
		i++;
	}
	if (kw(b, i, "VARIADIC"))
		tok(b, ps, i++, C_KW);
	int d = next0(b, i, j, (const char *[]){"DEFAULT", 0}, '=');
	if (d - i > 1 && isname(b, i) && !kwin(b, i, types) && !punct(b, i + 1, '[') && !punct(b, i + 1, '('))
		i = qname(b, ps, i, d, 0);
	type(b, ps, i, d);
	if (d < j)
		seq(b, mk(b, ps, "DEFAULT", d, j), d, j);
}
/* The end of a routine's RETURNS type starting at i. */
static int type_end(Bld *b, int i)
{
	static const char *attrs[] = {"UNSIGNED", "SIGNED", "ZEROFILL", "BINARY", "ASCII", "UNICODE", 0};
	i++;
	if (punct(b, i, '('))
		i = close_of(b, i, b->nt) + 1;
	for (;;)
		if (kwin(b, i, attrs))
			i++;
		else if (kw(b, i, "CHARSET") || kw(b, i, "COLLATE"))
			i += 2;
		else if (kw(b, i, "CHARACTER") && kw(b, i + 1, "SET"))
			i += 3;
		else
			return i < b->nt ? i : b->nt;
}
/* A routine's characteristics from i: where its body starts. */
static int characteristics(Bld *b, int i)
{
	for (;;)
		if (kw(b, i, "COMMENT") || kw(b, i, "LANGUAGE") || (kw(b, i, "NOT") && kw(b, i + 1, "DETERMINISTIC"))
			|| (kw(b, i, "CONTAINS") && kw(b, i + 1, "SQL")) || (kw(b, i, "NO") && kw(b, i + 1, "SQL")))
			i += 2;
		else if (kw(b, i, "DETERMINISTIC"))
			i++;
		else if ((kw(b, i, "READS") || kw(b, i, "MODIFIES") || kw(b, i, "SQL")) && kw(b, i + 1, "SQL") + kw(b, i + 1, "SECURITY"))
			i += 3;
		else
			return i < b->nt ? i : b->nt;
}
/* A routine's, trigger's or event's body: BLOCK for BEGIN ... END, else the one statement. */
static void body(Bld *b, Node *up, int i, int j)
{
	if (i >= j)
		return;
	int l = b->t[i].kind == W && punct(b, i + 1, ':') ? i + 2 : i;
	if (kw(b, l, "BEGIN"))
		seq(b, mk(b, up, "BLOCK", i, j), i, j);
	else if (kw(b, i, "SELECT"))
		select_expr(b, mk(b, up, "SELECT", i, j), i, j);
	else
		seq(b, mk(b, up, "STATEMENT", i, j), i, j);
}

/* CREATE: a node per object kind holding the header's parts (QNAME, PARAM_SPEC_LIST, RETURNS, ...)
 * and, last, the body; views hold CREATE_AS / EXPR. */
static void create(Bld *b, Node *up, int nt)
{
	static const char *objs[][2] = {{"PROCEDURE", "PROCEDURE_BODY"}, {"FUNCTION", "FUNCTION_BODY"},
		{"TRIGGER", "TRIGGER_BODY"}, {"EVENT", "EVENT"}, {"VIEW", "VIEW"}, {"TABLE", "TABLE"}, {0, 0}};
	Node *c = mk(b, up, "CREATE", 0, nt);
	int i = 1, o = 0, k;
	for (; i < nt; i++) {
		for (o = 0; objs[o][0] && !kw(b, i, objs[o][0]); o++)
			;
		if (objs[o][0])
			break;
	}
	if (i >= nt || !objs[o][0]) {
		seq(b, c, 1, nt);
		return;
	}
	Node *ob = mk(b, c, objs[o][1], 0, nt);
	words(b, ob, 0, i + 1);
	for (k = i + 1; kw(b, k, "IF") || kw(b, k, "NOT") || kw(b, k, "EXISTS"); k++)
		tok(b, ob, k, C_KW);
	if (k < nt && (isname(b, k) || b->t[k].kind == W))
		k = qname(b, ob, k, nt, 0);
	if (o <= 1) { /* procedure, function */
		if (punct(b, k, '(')) {
			int e = close_of(b, k, nt);
			Node *pl = mk(b, ob, "PARAM_SPEC_LIST", k, e < nt ? e + 1 : nt);
			tok(b, pl, k, C_PUNCT);
			items(b, pl, k + 1, e, param_spec);
			if (e < nt)
				tok(b, pl, e, C_PUNCT);
			k = e + 1;
		}
		if (kw(b, k, "RETURNS")) {
			int e = type_end(b, k + 1);
			Node *r = mk(b, ob, "RETURNS", k, e);
			tok(b, r, k, C_KW);
			type(b, r, k + 1, e);
			k = e;
		}
		int e = characteristics(b, k), a = next0(b, e, nt, (const char *[]){"AS", 0}, 0);
		if (b->lang != L_MYSQL && a + 1 < nt && b->t[a + 1].kind == S) { /* PostgreSQL: AS $tag$ body $tag$ */
			int q = 1, p = b->t[a + 1].pos;
			if (b->s[p] == '$')
				while (b->s[p + q++] != '$')
					;
			words(b, ob, k, a + 1);
			Node *bl = mk(b, ob, "BLOCK", a + 1, a + 2);
			bl->off += q, bl->end = bl->end - q < bl->off ? bl->off : bl->end - q;
			words(b, ob, a + 2, nt);
		} else {
			words(b, ob, k, e);
			body(b, ob, e, nt);
		}
	} else if (o == 2) { /* trigger: ... ON table FOR EACH ROW [FOLLOWS|PRECEDES other] body */
		int on = next0(b, k, nt, (const char *[]){"ON", 0}, 0), r = next0(b, on, nt, (const char *[]){"ROW", 0}, 0), e;
		words(b, ob, k, on < nt ? on + 1 : nt);
		if ((k = on + 1) < r) {
			qend(b, k, r, 0, &e);
			qname(b, mk(b, ob, "TRIGGER_ON", k, e), k, e, 0);
			k = e;
		}
		e = r + 1 + 2 * (kw(b, r + 1, "FOLLOWS") || kw(b, r + 1, "PRECEDES"));
		words(b, ob, k, e < nt ? e : nt);
		body(b, ob, e, nt);
	} else if (o == 3) { /* event: ... DO body */
		int d = next0(b, k, nt, (const char *[]){"DO", 0}, 0);
		words(b, ob, k, d < nt ? d + 1 : nt);
		body(b, ob, d + 1, nt);
	} else if (o == 4) { /* view: [(columns)] AS query [WITH ... CHECK OPTION | WITH [NO] DATA] */
		int a = next0(b, k, nt, (const char *[]){"AS", 0}, 0), w = a;
		seq(b, ob, k, a);
		while ((w = next0(b, w + 1, nt, (const char *[]){"WITH", 0}, 0)) < nt
			&& !kwin(b, w + 1, (const char *[]){"CHECK", "CASCADED", "LOCAL", "NO", "DATA", 0}))
			;
		if (a < nt) {
			Node *ca = mk(b, ob, "CREATE_AS", a, w);
			tok(b, ca, a, C_KW);
			select_expr(b, ca, a + 1, w);
		}
		words(b, ob, w, nt);
	} else
		seq(b, ob, k, nt);
}

static Tree *tree_of(Chunk *ch)
{
	static const char *stmts[] = {"INSERT", "UPDATE", "DELETE", "REPLACE", "CALL", "SET", "ALTER", "DROP", 0};
	if (ch->tree)
		return ch->tree;
	Tks t = {0};
	Tree *tr = calloc(1, sizeof(Tree));
	tr->refs = 1, tr->text = ch->text;
	__atomic_add_fetch(&ch->text->refs, 1, __ATOMIC_ACQ_REL);
	lex(&t, ch->text->s, ch->i.off, ch->i.off + ch->i.size, ch->lang);
	Tks code = {0};
	for (int i = 0; i < t.n; i++)
		if (t.v[i].kind != C)
			push(&code, t.v[i].pos, t.v[i].len, t.v[i].kind);
	Bld b = {tr, code.v, code.n, ch->text->s, ch->lang};
	tr->doc = mk(&b, NULL, "", 0, 0);
	Node *ck = mk(&b, mk(&b, tr->doc, "PARSEINFO", 0, code.n), "CHUNK", 0, code.n);
	if (kw(&b, 0, "CREATE"))
		create(&b, ck, code.n);
	else if (kw(&b, 0, "SELECT") || (punct(&b, 0, '(') && kw(&b, 1, "SELECT")))
		select_expr(&b, mk(&b, ck, "SELECT", 0, code.n), 0, code.n);
	else if (kwin(&b, 0, stmts)) {
		int w = 0;
		while (!kw(&b, 0, stmts[w]))
			w++;
		seq(&b, mk(&b, ck, stmts[w], 0, code.n), 0, code.n);
	}
	else
		seq(&b, ck, 0, code.n);
	for (int i = 0; i < t.n; i++)
		if (t.v[i].kind == C) {
			Node *n = mk(&b, ck, "COMMENT", 0, 0);
			n->off = t.v[i].pos, n->end = t.v[i].pos + t.v[i].len;
		}
	free(t.v), free(code.v);
	return ch->tree = tr;
}
static void tree_unref(Tree *tr)
{
	if (tr && __atomic_sub_fetch(&tr->refs, 1, __ATOMIC_ACQ_REL) == 0) {
		for (Blk *k = tr->blk, *n; k; k = n)
			n = k->next, free(k);
		unref(tr->text);
		free(tr);
	}
}

/* XPath: paths of steps (/, //, ., .., @name, axis::, NAME, *, node(), (A|B)) with predicates ([n],
 * [last()], and, or, not(), starts-with(), @a = 'v', @a != 'v', relative paths), joined by '|' or ','.
 * Anything else (other functions, other axes) matches nothing. */
typedef struct { Node *n; int a; } It; /* a: 0 the element, else 1 + its index in attrs[] */
typedef struct { It *v; int n, cap; } Set;
static const char *attrs[] = {"value", "undelimited_value", "cat", "name", 0};

static void put(Set *s, Node *n, int a)
{
	if (s->n == s->cap)
		s->v = realloc(s->v, (s->cap = s->cap ? s->cap * 2 : 16) * sizeof(It));
	s->v[s->n++] = (It){n, a};
}
static int by_seq(const void *a, const void *b) { return ((It *)a)->n->seq - ((It *)b)->n->seq ?: ((It *)a)->a - ((It *)b)->a; }
static void order(Set *s)
{
	int k = 0;
	qsort(s->v, s->n, sizeof(It), by_seq);
	for (int i = 0; i < s->n; i++)
		if (!k || by_seq(&s->v[k - 1], &s->v[i]))
			s->v[k++] = s->v[i];
	s->n = k;
}
static const char *ws(const char *p) { while (*p == ' ' || *p == '\t' || *p == '\n') p++; return p; }
static int namech(char c) { return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-'; }
/* Past the bracket, parenthesis or quote opened at p. */
static const char *skip(const char *p)
{
	char o = *p, c = o == '[' ? ']' : o == '(' ? ')' : o;
	for (p++; *p && *p != c; p++)
		if (*p == '[' || *p == '(' || ((*p == '\'' || *p == '"') && o != '\'' && o != '"'))
			p = skip(p) - 1;
	return *p ? p + 1 : p;
}
static int word_is(const char *p, const char *w) { size_t l = strlen(w); return !strncmp(p, w, l) && !namech(p[l]); }

/* Attribute values, as Java strings' chars: the text, its unquoted form, the category, the element name. */
static int attr(Tree *tr, Node *n, int a, const jchar **s, jchar *buf)
{
	const jchar *t = tr->text->s + n->off;
	int len = n->end - n->off;
	if (a == 3 || a == 4) {
		const char *c = a == 3 ? cats[n->cat] : n->name;
		if (!c || !*c)
			return -1;
		for (len = 0; c[len]; len++)
			buf[len] = c[len];
		*s = buf;
		return len;
	}
	if (a == 1 && n->cat == C_KW && len < 64) { /* a keyword's value is upper case */
		for (int i = 0; i < len; i++)
			buf[i] = up(t[i]);
		t = buf;
	}
	if (a == 2 && len >= 2 && (t[0] == '\'' || t[0] == '"' || t[0] == '`') && t[len - 1] == t[0])
		t++, len -= 2;
	*s = t;
	return a > 4 ? -1 : len;
}
static int cmp_lit(Tree *tr, Node *n, int a, const char *lit, int ll, int prefix)
{
	jchar buf[64];
	const jchar *v;
	int len = attr(tr, n, a ? a : 1, &v, buf);
	if (len < 0 || (prefix ? len < ll : len != ll))
		return 0;
	for (int i = 0; i < ll; i++)
		if (v[i] != (unsigned char)lit[i])
			return 0;
	return 1;
}

static const char *path(const char *p, Node *ctx, Node *doc, Tree *tr, Set *out);

static int pred(const char **pp, Node *n, int pos, int last, Node *doc, Tree *tr);
static int pred_unary(const char **pp, Node *n, int pos, int last, Node *doc, Tree *tr)
{
	const char *p = ws(*pp);
	int r = 0;
	if (word_is(p, "not") && *ws(p + 3) == '(') {
		p = ws(p + 3) + 1;
		r = !pred(&p, n, pos, last, doc, tr);
		p = ws(p) + 1;
	} else if (word_is(p, "last") && *ws(p + 4) == '(') {
		r = pos == last, p = skip(ws(p + 4));
	} else if (*p >= '0' && *p <= '9') {
		r = pos == atoi(p);
		while (*p >= '0' && *p <= '9')
			p++;
	} else if (*p == '(') {
		p++;
		r = pred(&p, n, pos, last, doc, tr);
		p = ws(p) + 1;
	} else if (word_is(p, "starts-with")) {
		const char *q = ws(ws(p + 11) + 1);
		Set s = {0};
		q = ws(path(q, n, doc, tr, &s));
		if (*q == ',' && (*(q = ws(q + 1)) == '\'' || *q == '"'))
			for (int i = 0; i < s.n && !r; i++)
				r = cmp_lit(tr, s.v[i].n, s.v[i].a, q + 1, (int)(skip(q) - q - 2), 1);
		free(s.v);
		p = skip(ws(p + 11));
	} else if (namech(*p) && *ws(p + strspn(p, "abcdefghijklmnopqrstuvwxyz-")) == '(') {
		p = skip(ws(p + strspn(p, "abcdefghijklmnopqrstuvwxyz-"))); /* other functions: false */
	} else if (namech(*p) || *p == '@' || *p == '.' || *p == '/' || *p == '*') {
		Set s = {0};
		p = ws(path(p, n, doc, tr, &s));
		int ne = p[0] == '!' && p[1] == '=';
		if ((p[0] == '=' || ne) && (*(p = ws(p + 1 + ne)) == '\'' || *p == '"')) {
			int ll = (int)(skip(p) - p - 2);
			for (int i = 0; i < s.n && !r; i++)
				r = cmp_lit(tr, s.v[i].n, s.v[i].a, p + 1, ll, 0) != ne;
			p = skip(p);
		} else
			r = s.n > 0;
		free(s.v);
	} else
		p = *p ? p + 1 : p;
	*pp = p;
	return r;
}
static int pred(const char **pp, Node *n, int pos, int last, Node *doc, Tree *tr)
{
	int r = pred_unary(pp, n, pos, last, doc, tr);
	for (const char *p; (p = ws(*pp)), word_is(p, "and") || word_is(p, "or");) {
		int and = *p == 'a';
		*pp = p + 2 + and;
		int s = pred_unary(pp, n, pos, last, doc, tr);
		r = and ? r && s : r || s;
	}
	return r;
}

enum { A_CHILD, A_DESC, A_DSELF, A_PARENT, A_ANC, A_ASELF, A_SELF, A_NONE };
static void axis(Node *n, int ax, Set *s)
{
	if (ax == A_SELF || ax == A_DSELF || ax == A_ASELF)
		put(s, n, 0);
	if (ax == A_PARENT && n->up)
		put(s, n->up, 0);
	if (ax == A_ANC || ax == A_ASELF)
		for (Node *u = n->up; u; u = u->up)
			put(s, u, 0);
	for (Node *k = n->kid; k && ax <= A_DSELF; k = k->next)
		if (ax == A_CHILD)
			put(s, k, 0);
		else
			axis(k, A_DSELF, s);
}
static int name_test(const char *t, int tl, Node *n)
{
	if (tl == 1 && *t == '*')
		return n->name[0] != 0;
	if (tl == 6 && !strncmp(t, "node()", 6))
		return 1;
	if (*t == '(') { /* (A|B) */
		for (const char *p = t + 1, *e; p < t + tl; p = e + 1) {
			for (e = p; e < t + tl && *e != '|' && *e != ')'; e++)
				;
			if (name_test(p, (int)(e - p), n))
				return 1;
		}
		return 0;
	}
	return (int)strlen(n->name) == tl && !strncmp(n->name, t, tl);
}
/* One step from every node of cur; returns where the expression goes on, or NULL when unsupported. */
static const char *step(const char *p, Set *cur, Node *doc, Tree *tr, Set *out)
{
	static const char *axes[] = {"child", "descendant", "descendant-or-self", "parent", "ancestor", "ancestor-or-self", "self", 0};
	int ax = A_CHILD, a = 0, tl;
	const char *t = p;
	if (*p == '@') {
		for (t = ++p; namech(*p); p++)
			;
		for (; attrs[a] && !(strlen(attrs[a]) == (size_t)(p - t) && !strncmp(attrs[a], t, p - t)); a++)
			;
		if (!attrs[a])
			return NULL;
		jchar buf[64];
		const jchar *v;
		for (int i = 0; i < cur->n; i++)
			if (!cur->v[i].a && attr(tr, cur->v[i].n, a + 1, &v, buf) >= 0)
				put(out, cur->v[i].n, a + 1);
		return p;
	}
	if (p[0] == '.' && p[1] == '.')
		ax = A_PARENT, t = "node()", tl = 6, p += 2;
	else if (*p == '.')
		ax = A_SELF, t = "node()", tl = 6, p++;
	else {
		while (namech(*p))
			p++;
		if (p[0] == ':' && p[1] == ':') {
			for (ax = 0; axes[ax] && !(strlen(axes[ax]) == (size_t)(p - t) && !strncmp(axes[ax], t, p - t)); ax++)
				;
			if (!axes[ax])
				return NULL;
			t = p += 2;
			while (namech(*p))
				p++;
		}
		if (*p == '(' && p == t)
			p = skip(p);
		else if (*p == '*' && p == t)
			p++;
		else if (*p == '(' && p - t == 4 && !strncmp(t, "node", 4) && p[1] == ')')
			p += 2;
		else if (*p == '(' || *p == ':' || p == t)
			return NULL;
		tl = (int)(p - t);
	}
	for (int i = 0; i < cur->n; i++) {
		Set c = {0}, f = {0};
		axis(cur->v[i].n, ax, &c);
		for (int k = 0; k < c.n; k++)
			if (name_test(t, tl, c.v[k].n))
				put(&f, c.v[k].n, 0);
		for (const char *q = p; *q == '['; q = skip(q)) { /* predicates, each over the survivors of the one before */
			Set g = {0};
			for (int k = 0; k < f.n; k++) {
				const char *e = q + 1;
				if (pred(&e, f.v[k].n, k + 1, f.n, doc, tr))
					put(&g, f.v[k].n, 0);
			}
			free(f.v), f = g;
		}
		for (int k = 0; k < f.n; k++)
			put(out, f.v[k].n, 0);
		free(c.v), free(f.v);
	}
	while (*p == '[')
		p = skip(p);
	order(out);
	return p;
}
/* A location path from ctx (from the document where it starts with '/'); returns where it ends. */
static const char *path(const char *p, Node *ctx, Node *doc, Tree *tr, Set *out)
{
	Set cur = {0};
	p = ws(p);
	put(&cur, *p == '/' ? doc : ctx, 0);
	if (*p == '/' && p[1] != '/')
		p++;
	for (;;) {
		Set nx = {0};
		if (p[0] == '/' && p[1] == '/') { /* descendant-or-self::node()/ */
			for (int i = 0, n = cur.n; i < n; i++)
				axis(cur.v[i].n, A_DESC, &cur);
			order(&cur);
			p += 2;
		}
		const char *e = step(p, &cur, doc, tr, &nx);
		free(cur.v), cur = nx;
		if (!e) {
			cur.n = 0;
			while (*p && *p != ']' && *p != ',' && *p != '|' && *p != ')')
				p = *p == '[' || *p == '(' || *p == '\'' || *p == '"' ? skip(p) : p + 1;
			break;
		}
		p = e;
		if (*p != '/' || p[1] == 0)
			break;
		if (p[1] != '/')
			p++;
	}
	for (int i = 0; i < cur.n; i++)
		put(out, cur.v[i].n, cur.v[i].a);
	free(cur.v);
	return p;
}
/* Paths joined by '|' (a union, in document order) and by ',' (a sequence, in the order written). */
static void xpath(const char *p, Node *ctx, Tree *tr, Set *out)
{
	for (;;) {
		Set u = {0};
		while (*(p = ws(path(p, ctx, tr->doc, tr, &u))) == '|')
			p++;
		order(&u);
		for (int i = 0; i < u.n; i++)
			put(out, u.v[i].n, u.v[i].a);
		free(u.v);
		if (*p != ',')
			break;
		p++;
	}
}

/* ---- handles of XPath objects, iterators and items ---- */

typedef struct { int kind, n; struct { char *e; int tag; } *v; } Xpo;
typedef struct { int kind; Tree *tr; Node *n; int a, tag; } Item;
typedef struct { int kind; Tree *tr; Item *v; int n, pos; } Iter;

static jlong iterate(JNIEnv *env, Tree *tr, Node *ctx, jstring str, Xpo *x)
{
	if (!tr || (!str && !x))
		return 0;
	Iter *it = calloc(1, sizeof(Iter));
	it->kind = K_ITER, it->tr = tr;
	__atomic_add_fetch(&tr->refs, 1, __ATOMIC_ACQ_REL);
	const char *e = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
	for (int k = 0; k < (str ? 1 : x->n); k++) {
		Set s = {0};
		xpath(str ? e : x->v[k].e, ctx ? ctx : tr->doc, tr, &s);
		it->v = realloc(it->v, (it->n + s.n + 1) * sizeof(Item));
		for (int i = 0; i < s.n; i++)
			it->v[it->n++] = (Item){K_ITEM, tr, s.v[i].n, s.v[i].a, str ? 0 : x->v[k].tag};
		free(s.v);
	}
	if (e)
		(*env)->ReleaseStringUTFChars(env, str, e);
	return (jlong)(intptr_t)it;
}
static jlong item_of(Item *i)
{
	Item *r = malloc(sizeof(Item));
	*r = *i;
	__atomic_add_fetch(&i->tr->refs, 1, __ATOMIC_ACQ_REL);
	return (jlong)(intptr_t)r;
}
static jlong item_proc(JNIEnv *env, jint msg, Item *i, jlong p2, jstring str)
{
	const jchar *s = i->tr->text->s;
	int l = 1, c = 1, a = 0;
	switch (msg) {
	case 5195: i->kind = 0, tree_unref(i->tr), free(i); return 0;
	case 5522: return i->tag;
	case 5282: return i->n->off;
	case 5283: return i->n->end - i->n->off;
	case 5520: return i->a ? 2 : 12;
	case 5280: case 5281:
		for (int k = 0; k < i->n->off; k++)
			s[k] == '\n' ? (l++, c = 1) : c++;
		return msg == 5280 ? l : c;
	case 5223: { /* an attribute as an item of its own */
		const char *e = (*env)->GetStringUTFChars(env, str, NULL);
		jchar buf[64];
		const jchar *v;
		while (attrs[a] && strcmp(attrs[a], e))
			a++;
		(*env)->ReleaseStringUTFChars(env, str, e);
		Item r = {K_ITEM, i->tr, i->n, a + 1, i->tag};
		return attrs[a] && attr(i->tr, i->n, a + 1, &v, buf) >= 0 ? item_of(&r) : 0;
	}
	case 5205: return iterate(env, i->tr, i->n, str, NULL);
	case 5089: { Xpo *x = obj(p2, K_XPO); return x ? iterate(env, i->tr, i->n, NULL, x) : 0; }
	}
	return 0;
}
static jstring item_sproc(JNIEnv *env, jint msg, Item *i, jstring str)
{
	jchar buf[64];
	const jchar *v;
	int a = i->a, len;
	if (msg == 5256) { /* attribute value by name */
		const char *e = (*env)->GetStringUTFChars(env, str, NULL);
		for (a = 0; attrs[a] && strcmp(attrs[a], e); a++)
			;
		(*env)->ReleaseStringUTFChars(env, str, e);
		a = attrs[a] ? a + 1 : 99;
	} else if (msg == 5521)
		a = a ? -a : 4;
	else if (msg != 5523 && msg != 5284)
		return NULL;
	if (a < 0) /* an attribute item's name */
		return (*env)->NewStringUTF(env, attrs[-a - 1]);
	len = attr(i->tr, i->n, msg == 5284 ? 1 : a ? a : 1, &v, buf);
	if (msg == 5284 || (msg == 5523 && !i->a))
		v = i->tr->text->s + i->n->off, len = i->n->end - i->n->off;
	return len < 0 ? NULL : slice(env, v, len);
}

/* ---- the formatter: each clause of a DML statement on its own line ---- */

static struct { int kcase, indent, nl; } fo = {1, 2, 0}; /* keyword case: 0 as written, 1 upper, 2 lower */
/* Formatter options, from an options XML text or an INI file's text: KeywordCase (Upper, Lower, AsIs)
 * and IndentSize, as <KeywordCase>Lower</KeywordCase> or KeywordCase=Lower. */
static void options(const char *t, int reset)
{
	const char *p;
	if (reset)
		fo.kcase = 1, fo.indent = 2;
	if ((p = strstr(t, "KeywordCase"))) {
		p += 11 + strspn(p + 11, "\"'=> \t");
		fo.kcase = up(*p) == 'U' ? 1 : up(*p) == 'L' ? 2 : 0;
	}
	if ((p = strstr(t, "IndentSize"))) {
		p += 10 + strspn(p + 10, "\"'=> \t");
		if (*p >= '0' && *p <= '9')
			fo.indent = atoi(p) > 16 ? 16 : atoi(p);
	}
}
typedef struct { jchar *v; int n, cap; } Buf;
static void out(Buf *b, const jchar *s, int n)
{
	if (n <= 0)
		return;
	if (b->n + n + 1 > b->cap)
		b->v = realloc(b->v, (b->cap = (b->n + n) * 2 + 64) * sizeof(jchar));
	memcpy(b->v + b->n, s, n * sizeof(jchar));
	b->n += n;
}
static void out_nl(Buf *b, int indent)
{
	static const jchar crlf[] = {'\r', '\n'}, sp[16] = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
	out(b, crlf + (fo.nl != 1), fo.nl == 1 ? 2 : 1);
	if (fo.nl == 2)
		b->v[b->n - 1] = '\r';
	for (; indent > 0; indent -= 16)
		out(b, sp, indent > 16 ? 16 : indent);
}
/* Writes chunk ch formatted (the text before and after its statement as it is); returns where
 * offset q of the input lands in the output, or -1. */
static int format(Chunk *ch, Buf *o, int q)
{
	static const char *dml[] = {"SELECT", "INSERT", "UPDATE", "DELETE", "REPLACE", "WITH", 0};
	static const char *cls[] = {"SELECT", "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "UNION", "INTERSECT",
		"EXCEPT", "MINUS", "VALUES", "SET", "RETURNING", "WINDOW", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS",
		"NATURAL", "STRAIGHT_JOIN", 0};
	const jchar *s = ch->text->s;
	Info *in = &ch->i;
	int r = -1, st = in->off, se = in->off + in->size, k = 0;
	Tks t = {0};
	lex(&t, s, st, se, ch->lang);
	Bld b = {NULL, t.v, t.n, s, ch->lang};
	if (q >= in->fstart && q < st)
		r = q - in->fstart;
	out(o, s + in->fstart, st - in->fstart);
	while (k < t.n && t.v[k].kind == C)
		k++;
	if (!kwin(&b, k, dml)) {
		if (q >= st && q < se)
			r = o->n + q - st;
		out(o, s + st, se - st);
	} else {
		int paren[64], sp = 0, lvl = 0, cond[64] = {0}, between = 0;
		for (k = 0; k < t.n; k++) {
			Tk *x = &t.v[k], *pv = k ? &t.v[k - 1] : NULL;
			int top = !sp || paren[sp - 1], brk = -1;
			if (pv && pv->kind == C && s[pv->pos] != '/')
				brk = lvl * fo.indent;
			if (top && pv && kwin(&b, k, cls)) {
				int w = 0;
				while (!kw(&b, k, cls[w]))
					w++;
				if (w < 15 ? !punct(&b, k - 1, '(') : !(kwin(&b, k - 1, cls + 15) || kw(&b, k - 1, "OUTER")) && !punct(&b, k + 1, '('))
					brk = lvl * fo.indent;
				cond[lvl] = w == 2 || w == 4;
			} else if (top && (kw(&b, k, "AND") || kw(&b, k, "OR")) && cond[lvl] && !(between && kw(&b, k, "AND")))
				brk = (lvl + 1) * fo.indent;
			if (kw(&b, k, "BETWEEN"))
				between = 1;
			else if (kw(&b, k, "AND"))
				between = 0;
			if (punct(&b, k, '(') && sp < 64)
				lvl += paren[sp++] = kw(&b, k + 1, "SELECT"), cond[lvl] = 0;
			else if (punct(&b, k, ')') && sp > 0)
				lvl -= paren[--sp];
			if (brk >= 0)
				out_nl(o, brk);
			else if (pv && x->pos > pv->pos + pv->len)
				out(o, (const jchar[]){' '}, 1);
			if (q >= x->pos && q < x->pos + x->len)
				r = o->n + q - x->pos;
			out(o, s + x->pos, x->len);
			if (x->kind == W && fo.kcase && is_kw(s + x->pos, x->len))
				for (jchar *p = o->v + o->n - x->len; p < o->v + o->n; p++)
					*p = fo.kcase == 1 ? up(*p) : *p >= 'A' && *p <= 'Z' ? *p + 32 : *p;
		}
	}
	if (q >= se && q < in->fend)
		r = o->n + q - se;
	out(o, s + se, in->fend - se);
	free(t.v);
	return r;
}

static List *init_chunker(JNIEnv *env, Shell *sh, jstring str)
{
	List *l = calloc(1, sizeof(List));
	Lx x;
	memset(&x, 0, sizeof x);
	l->kind = K_LIST;
	l->text = text_of(env, str);
	l->lang = sh->lang;
	x.s = l->text->s, x.n = l->text->len, x.lang = sh->lang, x.out = l;
	x.tl = sh->tl;
	memcpy(x.term, sh->term, sizeof x.term);
	x.custom = !(x.tl == 1 && x.term[0] == ';');
	if (sh->lang == L_JSON)
		x.tl = 0, x.custom = 1;
	chunk_text(&x);
	return l;
}

static jlong proc(JNIEnv *env, jint msg, jlong p1, jlong p2, jstring str, jlong p3)
{
	static const int formatter = 1;
	Shell *sh;
	List *l;
	Chunk *ch;
	Xpo *x;
	Iter *it;
	Item *i;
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
		ch = calloc(1, sizeof(Chunk));
		ch->kind = K_CHUNK, ch->i = l->v[l->next++], ch->text = l->text, ch->lang = l->lang;
		__atomic_add_fetch(&l->text->refs, 1, __ATOMIC_ACQ_REL);
		return (jlong)(intptr_t)ch;
	case 5202:
		if ((l = obj(p1, K_LIST)))
			l->kind = 0, unref(l->text), free(l->v), free(l);
		return 0;
	case 5305:
		if ((ch = obj(p1, K_CHUNK)))
			ch->kind = 0, tree_unref(ch->tree), unref(ch->text), free(ch);
		return 0;
	case 5051: /* the built-in formatter */
		return (jlong)(intptr_t)&formatter;
	case 5319: /* newline style: 0 LF, 1 CRLF, 2 CR */
		fo.nl = (int)p2;
		return 0;
	case 5055: case 5052: { /* options from XML text (5055) or an INI file (5052); mode 0 loads, 1 merges */
		const char *e = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
		char buf[65536] = "";
		FILE *f = msg == 5052 && e ? fopen(e, "r") : NULL;
		if (f)
			buf[fread(buf, 1, sizeof buf - 1, f)] = 0, fclose(f);
		if (e && (msg == 5055 || f))
			options(msg == 5055 ? e : buf, p3 == 0);
		if (e)
			(*env)->ReleaseStringUTFChars(env, str, e);
		return e && (msg == 5055 || f);
	}
	case 5900: /* an empty XPath object */
		x = calloc(1, sizeof(Xpo));
		x->kind = K_XPO;
		return (jlong)(intptr_t)x;
	case 5903: /* add an expression with its tag */
		if ((x = obj(p1, K_XPO)) && str) {
			const char *e = (*env)->GetStringUTFChars(env, str, NULL);
			x->v = realloc(x->v, (x->n + 1) * sizeof *x->v);
			x->v[x->n].e = strdup(e), x->v[x->n++].tag = (int)p3;
			(*env)->ReleaseStringUTFChars(env, str, e);
		}
		return 1;
	case 5197: case 5198: /* first / next item */
		if (!(it = obj(p1, K_ITER)))
			return 0;
		if (msg == 5197)
			it->pos = 0;
		return it->pos < it->n ? item_of(&it->v[it->pos++]) : 0;
	case 5194:
		if ((it = obj(p1, K_ITER)))
			it->kind = 0, tree_unref(it->tr), free(it->v), free(it);
		return 0;
	}
	if ((i = obj(p1, K_ITEM)))
		return item_proc(env, msg, i, p2, str);
	if (!(ch = obj(p1, K_CHUNK)))
		return 0;
	switch (msg) {
	case 5315: return ch->i.type;
	case 5343: return ch->i.off;
	case 5344: return ch->i.size;
	case 5348: return ch->i.toff;
	case 5349: return ch->i.tsize;
	case 5196: return iterate(env, tree_of(ch), NULL, str, NULL);
	case 5086: return (x = obj(p2, K_XPO)) ? iterate(env, tree_of(ch), NULL, NULL, x) : 0;
	case 5238: { /* input offset -> offset in the formatted text */
		Buf b = {0};
		int r = format(ch, &b, (int)p2);
		free(b.v);
		return r;
	}
	}
	return 0;
}

static jstring sproc(JNIEnv *env, jint msg, jlong p1, jstring str)
{
	static const jchar version[] = {'Q', 'P', '5', ' ', 's', 't', 'a', 'n', 'd', '-', 'i', 'n', ' ', '1', '.', '1'};
	Shell *sh;
	Chunk *ch;
	Item *i;
	if (msg == 5004 || msg == 5003)
		return slice(env, version, sizeof version / sizeof version[0]);
	if (msg == 5107)
		return (sh = obj(p1, K_SHELL)) ? slice(env, sh->term, sh->tl) : NULL;
	if ((i = obj(p1, K_ITEM)))
		return item_sproc(env, msg, i, str);
	if (!(ch = obj(p1, K_CHUNK)))
		return NULL;
	const jchar *s = ch->text->s;
	switch (msg) {
	case 5321: return slice(env, s + ch->i.off, ch->i.size);
	case 5332: return slice(env, s + ch->i.toff, ch->i.tsize);
	case 5333: return slice(env, s + ch->i.noff, ch->i.nlen);
	case 5314: {
		Buf b = {0};
		format(ch, &b, -1);
		jstring r = slice(env, b.v, b.n);
		free(b.v);
		return r;
	}
	}
	return NULL;
}

/* ---- JNI entry points of qp5j.QP5J (all encodings are served in UTF-16, Java's own) ---- */

#define LONG_STR(name) JNIEXPORT jlong JNICALL name(JNIEnv *env, jobject o, jint m, jlong p1, jstring s, jlong p3) \
	{ return proc(env, m, p1, 0, s, p3); }
#define STR_LONG(name) JNIEXPORT jstring JNICALL name(JNIEnv *env, jobject o, jint m, jlong p1, jlong p2, jlong p3) \
	{ return sproc(env, m, p1, NULL); }
#define STR_STR(name) JNIEXPORT jstring JNICALL name(JNIEnv *env, jobject o, jint m, jlong p1, jstring s, jlong p3) \
	{ return sproc(env, m, p1, s); }

JNIEXPORT jlong JNICALL Java_qp5j_QP5J_nQP5Proc(JNIEnv *env, jobject o, jint m, jlong p1, jlong p2, jlong p3)
{
	return proc(env, m, p1, p2, NULL, p3);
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
