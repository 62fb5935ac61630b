#!/usr/bin/env bash
# Backend stand-in: builds and runs stubs/server (127.0.0.1:80/443 for the *.example hosts, :7145
# for takeCar). Usage: run.sh [start] | run.sh stop | run.sh wrap CMD...
set -u
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/../.." && pwd)"
SRV="$ROOT/stubs/server"
OUT="$ROOT/target/stub-server"
KS="$ROOT/target/stub-server.p12"
TRUST="$ROOT/target/stub-trust.p12"
PASS=changeit
PIDF="$OUT/server.pid"
BIND="${STUB_IP:-127.0.0.1}" # another loopback address keeps parallel runs apart
GSON="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}"

build() {
	mkdir -p "$OUT/classes"
	if [ ! -f "$OUT/classes/stubserver/Main.class" ] || [ -n "$(find "$SRV/src" -name '*.java' -newer "$OUT/classes/stubserver/Main.class")" ]; then
		if [ ! -f "$GSON" ] && [ -z "${GSON_JAR:-}" ]; then # a fresh machine: fetch the one jar into the local repository
			mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9 >&2 || true
		fi
		[ -f "$GSON" ] || { echo "gson jar not found: $GSON (set GSON_JAR)" >&2; return 1; }
		rm -rf "$OUT/classes" && mkdir -p "$OUT/classes"
		javac -encoding UTF-8 --release 17 -nowarn -cp "$GSON" -d "$OUT/classes" $(find "$SRV/src" -name '*.java') || return 1
	fi
	if [ ! -f "$KS" ] || [ ! -f "$TRUST" ] || [ "$ROOT/stubs/hosts" -nt "$KS" ]; then
		rm -f "$KS" "$TRUST" "$OUT/stub.crt"
		local san="ip:127.0.0.1,dns:localhost"
		for h in $(awk '!/^#/ && NF>1 {print $2}' "$ROOT/stubs/hosts"); do san="$san,dns:$h"; done
		keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=hub.example, O=stub" \
			-ext "SAN=$san" -storetype PKCS12 -keystore "$KS" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1 || return 1
		keytool -exportcert -alias stub -keystore "$KS" -storetype PKCS12 -storepass "$PASS" -file "$OUT/stub.crt" >/dev/null 2>&1 || return 1
		keytool -importcert -noprompt -alias stub -file "$OUT/stub.crt" -storetype PKCS12 -keystore "$TRUST" -storepass "$PASS" >/dev/null 2>&1 || return 1
	fi
}

running() { [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }

ping() { # true when the server answers GET /_stub/ping on :80
	exec 3<>/dev/tcp/$BIND/80 || return 1
	printf 'GET /_stub/ping HTTP/1.0\r\nHost: hub.example\r\n\r\n' >&3
	local resp; resp="$(cat <&3)"; exec 3<&- 3>&-
	case "${resp%%$'\r'*}" in *" 200"*) return 0;; *) return 1;; esac
}

start() {
	if running; then return 0; fi
	build || { echo "stub server: build failed" >&2; return 1; }
	java -Djava.awt.headless=true -cp "$OUT/classes:$GSON" stubserver.Main "$SRV/data" "$KS" "$PASS" "$BIND" >"$OUT/server.log" 2>&1 &
	SPID=$!
	echo $SPID >"$PIDF"
	for _ in $(seq 1 100); do
		if ping 2>/dev/null; then echo "stub server up (pid $(cat "$PIDF"), log $OUT/server.log)"; return 0; fi
		running || break
		sleep 0.2
	done
	echo "stub server did not start; see $OUT/server.log" >&2
	tail -n 20 "$OUT/server.log" >&2
	stop
	return 1
}

SPID=""
stop() { # the pid file may be gone (mvn clean): the pid this script started is kept too
	local p="$SPID"
	[ -z "$p" ] && running && p="$(cat "$PIDF")"
	if [ -n "$p" ]; then
		kill "$p" 2>/dev/null
		for _ in $(seq 1 50); do kill -0 "$p" 2>/dev/null || break; sleep 0.1; done
		kill -9 "$p" 2>/dev/null
	fi
	rm -f "$PIDF"
	return 0
}

case "${1:-start}" in
	start) start ;;
	stop) stop ;;
	wrap)
		shift
		running && mine=0 || mine=1 # a server already running is left running
		start || exit 1
		[ $mine = 1 ] && trap stop EXIT INT TERM
		"$@"
		rc=$?
		[ $mine = 1 ] && stop
		trap - EXIT
		exit $rc ;;
	*) echo "usage: $0 [start|stop|wrap CMD...]" >&2; exit 2 ;;
esac
