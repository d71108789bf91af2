#!/usr/bin/env bash
# Developer helper: compiles every source (src/main/java, stubs, generated R) with javac into a private
# folder and prints the errors, without touching target/classes. Usage: scripts/check.sh [outdir]
# Run "mvn -q generate-sources" once before (and again after a resource changes, to remake R).
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:-/tmp/check-$$}
mkdir -p "$out"
[ -s target/compile.cp ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/compile.cp -Dmdep.includeScope=compile >/dev/null
find src/main/java stubs target/generated-sources/r -name '*.java' > "$out/sources.txt"
javac --release 8 -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out/classes" \
  -cp "target/classes:$(cat target/compile.cp)" @"$out/sources.txt" 2>&1
