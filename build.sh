#!/usr/bin/env bash
# Builds and tests the app, or starts it under Robolectric.
#   ./build.sh test    build from clean and run all tests
#   ./build.sh start   launch AppActivity, print the loaded URL and the plugins' status answers
set -euo pipefail
cd "$(dirname "$0")"
if [ -z "${JAVA_HOME:-}" ] || [ ! -x "$JAVA_HOME/bin/javac" ] || ! "$JAVA_HOME/bin/javac" -version 2>&1 | grep -q ' 25'; then
  JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
fi
export JAVA_HOME
case "${1:-test}" in
  test) mvn -B clean test ;;
  start) mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false ;;
  *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
