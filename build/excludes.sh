#!/bin/sh
# Rewrites pom.xml's compiler exclude list from build/fixpoint.sh: the files that don't compile yet.
cd "$(dirname "$0")/.."
build/fixpoint.sh > target/excludes.txt || exit 1
python3 - <<'PY'
import re
ex=[l.strip() for l in open('target/excludes.txt') if l.strip()]
pom=open('pom.xml').read()
body='\n'.join('            <exclude>%s</exclude>'%e for e in ex)
pom=re.sub(r'(<excludes>\n).*?(\s*</excludes>)',lambda m:m.group(1)+body+m.group(2),pom,flags=re.S)
open('pom.xml','w').write(pom)
print(len(ex),'excluded')
PY
