#!/bin/sh
# Stands in for the app's server: compiles the backend (JDK + Gson only) and starts it.
# Usage: stubs/backend/run.sh [port]   (default 8090). The app's JVM reaches it with
#   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
# Seeded login: phone 13800138000, password 123456 (pay password 888888). Verification codes
# are printed as "SMS to <phone>: <code>".
set -e
dir=$(cd "$(dirname "$0")" && pwd)
gson=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}
out=${TMPDIR:-/tmp}/toutime-backend/classes
mkdir -p "$out"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -cp "$gson" -d "$out" "$dir"/src/toutime/backend/*.java
exec java -Dbackend.seed="$dir/seed.json" -cp "$out:$gson" toutime.backend.Backend "${1:-8090}"
