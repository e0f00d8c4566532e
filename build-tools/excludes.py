#!/usr/bin/env python3
"""Rewrites maven-compiler-plugin's <excludes> in pom.xml: every source file that doesn't compile yet.

Compiles src/main/java, stubs/ and the generated R with javac over the build's class path, drops
the files with errors, and repeats until the rest compiles (a file also fails when a file it uses
was dropped). Run `mvn generate-sources` first (AARs unpacked, R generated).
usage: build-tools/excludes.py [--write]   (without --write: only prints the counts)"""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
subprocess.run(['mvn', '-q', '-B', '-o', 'dependency:build-classpath', '-DincludeScope=compile',
                '-Dmdep.outputFile=target/compile-classpath.txt'], check=True, stdout=subprocess.DEVNULL)
jars = [p for p in open('target/compile-classpath.txt').read().strip().split(':') if not p.endswith('.aar')]
cp = ':'.join(glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar') + jars)
sources = [os.path.join(r, f) for root in ('src/main/java', 'stubs', 'target/generated-sources/r')
           for r, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
excluded = set()
with tempfile.TemporaryDirectory() as out:
    while True:
        args = os.path.join(out, 'args.txt')
        open(args, 'w').write('\n'.join(f for f in sources if f not in excluded))
        p = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', 'target/empty-sourcepath',
                            '--release', '17', '-proc:none', '-nowarn', '-implicit:none', '-encoding', 'UTF-8',
                            '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '@' + args],
                           capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error:', p.stderr, re.M)) - excluded
        if not bad:
            break
        excluded |= bad
if any(f.startswith('target/') for f in excluded):
    sys.exit('generated R does not compile: ' + ', '.join(f for f in excluded if f.startswith('target/')))
print(f'{len(excluded)} of {len(sources)} files kept out')
if '--write' in sys.argv:
    lines = ''.join(f'            <exclude>{f.split("/", 3)[3] if f.startswith("src/main/java/") else f.split("/", 1)[1]}</exclude>\n'
                    for f in sorted(excluded))
    pom = open('pom.xml').read()
    pom = re.sub(r"(<excludes>\n\s*<!-- First-commit files that don't compile yet. -->\n)(.*?)(\s*</excludes>)",
                 lambda m: m.group(1) + lines.rstrip('\n') + m.group(3), pom, count=1, flags=re.S)
    open('pom.xml', 'w').write(pom)
