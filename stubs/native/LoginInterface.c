/* Stand-in for the native SSO library libLoginInterface.so (qf.sso.LoginInterface), which is not in the repo: it signs in at the HTTP stand-in (standin.http). */
/*
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux stubs/native/LoginInterface.c -o <dir>/libLoginInterface.so
 *
 * Implements the two methods the app calls, in the order AccountLogic passes their arguments:
 *   int Login(host, port, name, md5pwd, timeout_ms, account_type, flag, srv_identity)
 *   UserInfo GetUserInfo()  -- nUserId and base64ST of the last successful Login (nUserId 0 before that).
 * Where it connects: the host name is not resolved (the JVM's -Djdk.net.hosts.file does not reach native code);
 * Login connects to 127.0.0.1 at the port it is given (80 in AccountLogic), or at the port in the environment
 * variable LOGIN_STANDIN_PORT when that is set (tests whose stand-in listens elsewhere). It sends
 *   GET /sso/login?name=<name>&pwd=<md5pwd>&type=<account_type>&sid=<srv_identity>  (Host: <host>)
 * and reads the stand-in's JSON {"code":N,"userId":U,"st":"..."}.
 * Returns 0 signed in, 1 wrong name or password, 2 missing name or password, 3 no connection, 5 timeout,
 * 6 an answer that is not the stand-in's.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static long long last_user_id;
static char last_st[512];

static void url_encode(const char *s, char *out, size_t n)
{
	size_t o = 0;
	for (; *s && o + 4 < n; s++) {
		unsigned char c = (unsigned char)*s;
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || strchr("-_.~", c))
			out[o++] = c;
		else
			o += snprintf(out + o, n - o, "%%%02X", c);
	}
	out[o] = 0;
}

/* The text after "key": in a flat JSON object, or NULL. */
static const char *json_value(const char *json, const char *key)
{
	char pat[64];
	snprintf(pat, sizeof pat, "\"%s\":", key);
	const char *p = strstr(json, pat);
	if (!p) return NULL;
	for (p += strlen(pat); *p == ' '; p++);
	return p;
}

static int http_login(const char *host, int port, const char *name, const char *pwd, int type, int sid, int timeout_ms)
{
	char ename[768], epwd[768], req[2048], resp[8192];
	const char *env = getenv("LOGIN_STANDIN_PORT");
	last_user_id = 0;
	last_st[0] = 0;
	if (env && *env) port = atoi(env);
	url_encode(name, ename, sizeof ename);
	url_encode(pwd, epwd, sizeof epwd);
	int len = snprintf(req, sizeof req, "GET /sso/login?name=%s&pwd=%s&type=%d&sid=%d HTTP/1.0\r\nHost: %s\r\nConnection: close\r\n\r\n",
			ename, epwd, type, sid, host);

	int fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0) return 3;
	struct timeval tv = { timeout_ms / 1000, (timeout_ms % 1000) * 1000 };
	setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
	setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
	struct sockaddr_in addr = { 0 };
	addr.sin_family = AF_INET;
	addr.sin_port = htons((unsigned short)port);
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	if (connect(fd, (struct sockaddr *)&addr, sizeof addr) < 0) {
		int timed_out = errno == EINPROGRESS || errno == EAGAIN;
		close(fd);
		return timed_out ? 5 : 3;
	}
	if (send(fd, req, len, 0) != len) {
		close(fd);
		return 3;
	}
	size_t got = 0;
	ssize_t n;
	while (got < sizeof resp - 1 && (n = recv(fd, resp + got, sizeof resp - 1 - got, 0)) > 0) got += n;
	int timed_out = n < 0 && (errno == EAGAIN || errno == EWOULDBLOCK);
	close(fd);
	resp[got] = 0;
	if (timed_out) return 5;

	const char *body = strstr(resp, "\r\n\r\n");
	const char *code = body ? json_value(body, "code") : NULL;
	if (strncmp(resp, "HTTP/1.", 7) != 0 || !code) return 6;
	int c = atoi(code);
	if (c != 0) return c == 1 || c == 2 ? c : 6;
	const char *uid = json_value(body, "userId"), *st = json_value(body, "st");
	if (!uid || !st || *st != '"') return 6;
	const char *end = strchr(++st, '"');
	if (!end || (size_t)(end - st) >= sizeof last_st) return 6;
	last_user_id = atoll(uid);
	memcpy(last_st, st, end - st);
	last_st[end - st] = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_qf_sso_LoginInterface_Login(JNIEnv *env, jobject self, jstring host, jshort port,
		jstring name, jstring pwd, jint timeout_ms, jshort type, jshort flag, jint sid)
{
	if (!host || !name || !pwd) return 2;
	const char *h = (*env)->GetStringUTFChars(env, host, NULL);
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *p = (*env)->GetStringUTFChars(env, pwd, NULL);
	int ret = !*n || !*p ? 2 : http_login(h, (unsigned short)port, n, p, type, sid, timeout_ms > 0 ? timeout_ms : 4000);
	(*env)->ReleaseStringUTFChars(env, host, h);
	(*env)->ReleaseStringUTFChars(env, name, n);
	(*env)->ReleaseStringUTFChars(env, pwd, p);
	return ret;
}

JNIEXPORT jobject JNICALL Java_qf_sso_LoginInterface_GetUserInfo(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->FindClass(env, "qf/sso/UserInfo");
	if (!cls) return NULL;
	jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	if (!info) return NULL;
	(*env)->SetLongField(env, info, (*env)->GetFieldID(env, cls, "nUserId", "J"), (jlong)last_user_id);
	if (last_user_id > 0) {
		jsize len = (jsize)strlen(last_st);
		jbyteArray st = (*env)->NewByteArray(env, len);
		(*env)->SetByteArrayRegion(env, st, 0, len, (const jbyte *)last_st);
		(*env)->SetObjectField(env, info, (*env)->GetFieldID(env, cls, "base64ST", "[B"), st);
	}
	return info;
}
