#!/usr/bin/env python3
"""Finds the files of src/main/java that do not compile yet and writes them as the compiler's
<excludes> in pom.xml (between the two marker comments). Run after `mvn generate-sources`:
  python3 build/excludes.py [-v]      (-v prints the errors that are not only a missing class)
It compiles with javac, drops each file that reports an error, and repeats until the rest compiles."""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
cp_file = os.path.join('target', 'cp.txt')
subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file], check=True)
cp = open(cp_file).read().strip() + os.pathsep + 'target/classes'

def java_files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)

# Second copies of classes that stand twice in the tree: only the other copy is built (README, "Left out").
DUPLICATES = ['ui/BaseActivity.java', 'AuthorizeDriverActivity.java', 'ui/main/CarCardFragment.java',
              'ui/usecar/NetworkDetailActivity.java', 'LongRentOrderYuyueActivity.java', 'LongRentOrderPayActivity.java',
              'LongReRentOrderActivity.java', 'LongRentOrderCommentActivity.java', 'LongRentOrderDetailsActivity.java',
              'ShortTimeOrderDetailsActivity.java', 'PileSelectActivity.java', 'PileDetailsActivity.java',
              'PileOrderDetailActivity.java', 'PileOrderPayActivity.java', 'ui/main/LongTimeRentCarFragment.java',
              'ui/main/LongTimeSubscribeFragment.java', 'ui/myinfo/PileOrderFragment.java']

fixed = java_files('stubs/java') + java_files('target/generated-sources/r')
main = java_files('src/main/java')
left_out = {os.path.join('src/main/java/com/melveren/yongche', d) for d in DUPLICATES}
err_re = re.compile(r'^(\S+\.java):\d+: error:', re.M)
while True:
    todo = [f for f in main if f not in left_out]
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, 'args')
        open(args, 'w').write('\n'.join(todo + fixed))
        r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', '', '-implicit:none', '-proc:none',
                            '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '@' + args],
                           capture_output=True, text=True)
    bad = {os.path.normpath(p) for p in err_re.findall(r.stderr)}
    if not bad:
        break
    outside = [p for p in bad if not p.startswith('src/main/java')]
    if outside:
        sys.stderr.write(r.stderr)
        sys.exit('errors outside src/main/java: ' + ', '.join(sorted(outside)))
    if '-v' in sys.argv:  # the errors that are not only a missing class, pass by pass
        sys.stderr.write(''.join(m.group(0) for m in re.finditer(r'^\S+\.java:\d+: error: (?!cannot find symbol|package .* does not exist).*\n', r.stderr, re.M)))
    left_out |= bad
    print('left out so far:', len(left_out), file=sys.stderr)

lines = ['            <exclude>%s</exclude>' % os.path.relpath(p, 'src/main/java') for p in sorted(left_out)]
pom = open('pom.xml').read()
start = '<!-- files of the first commit that do not compile yet (the README says why) -->'
end = '<!-- end of the files that do not compile yet -->'
pom = re.sub(re.escape(start) + r'.*?' + re.escape(end), start + '\n' + '\n'.join(lines) + '\n            ' + end, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files left out' % (len(left_out), len(main)))
