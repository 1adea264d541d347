#!/usr/bin/env bash
# The start command (README): builds, starts the backend stand-in (stubs/server) on 127.0.0.1:443,
# runs the app under Robolectric from the manifest's launcher (or the activity named by its first
# argument) and shows the screen it reaches; the stand-in is stopped afterwards.
# Usage: start/start.sh [ActivityClass] [-Dlogin=name:password] [-Dextra.NAME=value ...]
set -euo pipefail
cd "$(dirname "$0")/.."
screen=""
if [ $# -gt 0 ] && [[ $1 != -D* ]]; then screen=$1; shift; fi
mvn -B -q test-compile
cp=$(mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=/dev/stdout)
java -cp "target/test-classes:$cp" stubs.server.StubServer &
server=$!
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
mvn -B -q surefire:test -Dtest=ShowScreen -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false -Dscreen="$screen" "$@"
