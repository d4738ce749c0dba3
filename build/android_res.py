#!/usr/bin/env python3
"""Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
usage: android_res.py BASEDIR TARGETDIR
 0. the sources of 001_im, 002_com and stubs/ that build/exclude.txt does not name are linked into
    TARGET/src, which kotlinc and javac compile
 1. every AAR named in TARGET/aar.classpath (dependency:build-classpath) is unzipped once into
    TARGET/aar/<name>/, its res/ rewritten for aapt v1 (fix_res), and its classes.jar + libs/*.jar
    unzipped into TARGET/classes (javac, kotlinc and surefire all see that folder)
 2. aapt v1 compiles 001_im/src/main/res + all AAR res against Debian's framework-res.apk (API 29,
    or $ANDROID_FRAMEWORK_RES) into TARGET/resources.ap_ and TARGET/R.txt
 3. lean R.java: full R for the manifest package and each line of build/r-packages.txt,
    per-library R (only the library's own symbols, from its R.txt) for every AAR package
 4. TARGET/test-classes/com/android/tools/test_config.properties for Robolectric
needs: aapt (apt-get install -y aapt)"""
import os, re, shutil, subprocess, sys, zipfile
from collections import defaultdict

base, tgt = sys.argv[1], sys.argv[2]
J = os.path.join

# ---- 0. sources: everything but the exclusion list -------------------------------------------------
import fnmatch
patterns = [l.strip() for l in open(J(base, 'build/exclude.txt')) if l.strip() and not l.startswith('#')]
src = J(tgt, 'src'); shutil.rmtree(src, ignore_errors=True)
for root in ('001_im/src/main/java', '002_com/src/main/java', 'stubs'):
    for r, _, fs in os.walk(J(base, root)):
        for f in fs:
            rel = os.path.relpath(J(r, f), base)
            if f.endswith(('.java', '.kt')) and not any(fnmatch.fnmatch(rel, p) for p in patterns):
                os.makedirs(J(src, os.path.dirname(rel)), exist_ok=True)
                os.symlink(J(base, rel), J(src, rel))

# ---- aapt2-only syntax in AAR res/ -> aapt v1 syntax -------------------------------------------
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'\s*<attr\s+name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>')

def fix_styleable(m):
    seen = set()
    def once(a):                      # aapt2 tolerates an attr listed twice in one styleable
        if a.group(1) in seen: return ''
        seen.add(a.group(1)); return a.group(0)
    body = ATTR.sub(once, m.group(2))  # and format= on android:x (v1 reads it as a redefinition)
    body = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', body)
    body = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', body)
    return m.group(1) + body + m.group(3)

def fix_res(res):
    files = [J(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    text = {f: open(f, encoding='utf-8').read() for f in files}
    macros = {n: v.strip() for f, t in text.items() if '/values' in f for n, v in MACRO.findall(t)}
    def expand(v, depth=0):
        return re.sub(r'@macro/([\w.]+)', lambda m: expand(macros[m.group(1)], depth + 1)
                      if m.group(1) in macros and depth < 8 else m.group(0), v)
    for f, t in text.items():
        n = ID_TAG.sub(r'<item type="id" name="\1"/>', t)          # <id name=x/>
        n = MACRO.sub('', n)                                       # <macro> definitions
        n = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', n)
        if '@macro/' in n: n = expand(n)                           # @macro/x uses
        if '<declare-styleable' in n: n = STYLEABLE.sub(fix_styleable, n)
        if '/values' not in f: n = n.replace('"@id/', '"@+id/')    # forward id references
        if n != t: open(f, 'w', encoding='utf-8').write(n)

def unzip(src, dest):
    with zipfile.ZipFile(src) as z:
        for e in z.infolist():      # keep META-INF/*.kotlin_module (kotlinc needs them)
            if not e.filename.endswith('module-info.class'):
                z.extract(e, dest)

def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None

# ---- 1. AARs -------------------------------------------------------------------------------------
classes = J(tgt, 'classes'); os.makedirs(J(classes, '.aar-stamps'), exist_ok=True)
res_dirs, lib_r = [], []
for aar in filter(None, open(J(tgt, 'aar.classpath')).read().strip().split(':')):
    name = os.path.basename(aar)[:-4]
    d = J(tgt, 'aar', name)
    if not os.path.exists(J(d, '.done')):
        shutil.rmtree(d, ignore_errors=True); unzip(aar, d)
        if os.path.isdir(J(d, 'res')): fix_res(J(d, 'res'))
        open(J(d, '.done'), 'w').close()
    stamp = J(classes, '.aar-stamps', name)
    if not os.path.exists(stamp):
        libs = J(d, 'libs')
        jars = [J(d, 'classes.jar')] + ([J(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
                                        if os.path.isdir(libs) else [])
        for jar in jars:
            if os.path.exists(jar): unzip(jar, classes)
        open(stamp, 'w').close()
    if os.path.isdir(J(d, 'res')): res_dirs.append(J(d, 'res'))
    if os.path.exists(J(d, 'R.txt')) and package_of(J(d, 'AndroidManifest.xml')):
        lib_r.append((package_of(J(d, 'AndroidManifest.xml')), J(d, 'R.txt')))

# ---- 2. aapt -------------------------------------------------------------------------------------
framework = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
app = J(base, '001_im/src/main')
manifest, res = J(app, 'AndroidManifest.xml'), J(app, 'res')
assets, rpk = J(app, 'assets'), J(base, 'build/r-packages.txt')
inputs = [manifest, J(tgt, 'aar.classpath'), rpk] + [J(r, f) for top in (res, assets)
                                                     for r, _, fs in os.walk(top) for f in fs]
apk, gen = J(tgt, 'resources.ap_'), J(tgt, 'generated-sources/r')
if os.path.exists(apk) and os.path.isdir(gen) and all(
        os.path.getmtime(f) <= os.path.getmtime(apk) for f in inputs if os.path.exists(f)):
    print('android-res: up to date')
else:
    shutil.rmtree(gen, ignore_errors=True); shutil.rmtree(J(tgt, 'aapt-r'), ignore_errors=True)
    os.makedirs(gen); os.makedirs(J(tgt, 'aapt-r'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest,
           '-S', res] + [a for r in res_dirs for a in ('-S', r)] + \
          (['-A', assets] if os.path.isdir(assets) else []) + \
          ['-I', framework, '-J', J(tgt, 'aapt-r'), '--output-text-symbols', tgt, '-F', apk]
    if subprocess.call(cmd) != 0:
        sys.exit('aapt failed')
    # ---- 3. R.java ---------------------------------------------------------------------------------
    line = re.compile(r'^(int(?:\[\])?) (\w+) (\S+) (.*)$')
    def symbols(path):
        return {(m.group(2), m.group(3)): (m.group(1), m.group(4))
                for m in map(line.match, open(path, encoding='utf-8')) if m}
    table = symbols(J(tgt, 'R.txt'))
    def write_r(pkg, keys):
        by_type = defaultdict(list)
        for k in sorted(k for k in keys if k in table): by_type[k[0]].append(k[1])
        out = [f'package {pkg};\n\n/** generated from aapt R.txt */\npublic final class R {{']
        for t, names in sorted(by_type.items()):
            out.append(f'  public static final class {t} {{')
            for n in names:
                jt, v = table[(t, n)]
                out.append(f'    public static final {jt} {n} = {v};')
            out.append('  }')
        os.makedirs(J(gen, *pkg.split('.')), exist_ok=True)
        open(J(gen, *pkg.split('.'), 'R.java'), 'w').write('\n'.join(out) + '\n}\n')
    full = {package_of(manifest)} | ({l.strip() for l in open(rpk) if l.strip() and not l.startswith('#')}
                                     if os.path.exists(rpk) else set())
    for p in full: write_r(p, table.keys())
    for p, txt in lib_r:
        if p not in full: write_r(p, symbols(txt).keys())
    print(f'android-res: {len(table)} resources, R for {len(full)} app + {len(lib_r)} library packages')

# ---- 4. Robolectric: 4.18 reads android_merged_manifest, android_resource_apk, android_custom_package
cfg = J(tgt, 'test-classes/com/android/tools'); os.makedirs(cfg, exist_ok=True)
open(J(cfg, 'test_config.properties'), 'w').write(
    f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n')
