#!/bin/sh
# Finds the largest set of main sources that compiles: compiles all, drops every file
# javac names in an error, and repeats. Prints the dropped files (relative to
# src/main/java) to stdout; pom.xml's exclude list is made from them.
# Run after `mvn generate-sources` (R.java and the unpacked AARs must exist).
cd "$(dirname "$0")/.."
cp=$(cat target/cp.txt 2>/dev/null) || { mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp.txt >/dev/null; cp=$(cat target/cp.txt); }
out=${OUT:-target/fixpoint}; rm -rf $out; mkdir -p $out/classes
find src/main/java stubs target/generated-sources/r -name '*.java' | sort > $out/files
: > $out/dropped
while :; do
  javac -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -d $out/classes -cp "target/classes:$cp" @$out/files > $out/log 2>&1 && break
  grep -oE '^[^ :]+\.java:[0-9]+: error' $out/log | cut -d: -f1 | sort -u > $out/bad
  [ -s $out/bad ] || { cat $out/log >&2; exit 1; }
  cat $out/bad >> $out/dropped
  grep -vxF -f $out/bad $out/files > $out/files.new; mv $out/files.new $out/files
  echo "dropped $(wc -l < $out/bad), left $(wc -l < $out/files)" >&2
done
sed -n -e "s#^src/main/java/##p" -e "s#^stubs/##p" $out/dropped | sort -u
