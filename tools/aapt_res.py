#!/usr/bin/env python3
"""Library resources for Debian's aapt (v1, Android 10 framework), used by the build (pom.xml) and /work/fx/gen-r.sh.

  aapt_res.py prep AAR_DIR STAGE   extract res/, assets/ and R.txt of every AAR in AAR_DIR into STAGE/<aar>/ (with
                                   its package in STAGE/<aar>/package), the res rewritten for aapt v1; write
                                   STAGE/aapt.properties: aapt.res = "-S dir ..." for the aapt command line
  aapt_res.py patch GEN STAGE PKG  after aapt (which wrote GEN/<PKG>/R.java): put back the framework attributes
                                   aapt v1 does not know into the styleables, and write each library's R.java:
                                   the app R's fields that the library's R.txt names

The rewrite (aapt2-era resource syntax that aapt v1 rejects):
  <id name="x"/>                  -> <item type="id" name="x"/>
  <macro name="m">v</macro>       -> dropped; each @macro/m reference replaced by v
  <attr format=".." name="android:x"/> in a styleable -> the format goes (a framework attribute is not redefined)
  <attr name="android:lStar"/>    -> (API 31) dropped here, put back into R by `patch`
  <dimen name="d">30%</dimen>     -> <item name="d" type="dimen" format="fraction">30%</item>
  "@id/x" in a layout before x is defined -> "@+id/x" (aapt2 allows the forward reference, aapt v1 does not)
  res/*-v31 and later directories -> skipped (they only reference API 31+ framework resources)
"""
import os, re, sys, zipfile

NEW_FRAMEWORK_ATTRS = {'lStar': 0x01010647}      # android.R.attr values (API 31+) unknown to framework-res 29
MAX_SDK_QUALIFIER = 30


def version_of(dirname):
    m = re.search(r'-v(\d+)$', dirname)
    return int(m.group(1)) if m else 0


def expand_macros(text, macros):
    if macros and '@macro/' in text:
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    return text


def rewrite_values(text, macros, removed):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([-0-9.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    text = re.sub(r'(<attr)\s+format="[^"]*"\s+(name="android:[^"]+")', r'\1 \2', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)

    def styleable(m):
        body = m.group(2)
        for a in NEW_FRAMEWORK_ATTRS:
            pat = r'\s*<attr\s+name="android:%s"\s*/>' % a
            if re.search(pat, body):
                body = re.sub(pat, '', body)
                removed.append((m.group(1), a))
        return '<declare-styleable name="%s">%s</declare-styleable>' % (m.group(1), body)
    text = re.sub(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', styleable, text, flags=re.S)
    return expand_macros(text, macros)


def prep(aar_dir, stage):
    os.makedirs(stage, exist_ok=True)
    res_dirs, removed = [], []
    for aar in sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar')):
        name = aar[:-4]
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            names = z.namelist()
            if not any(n.startswith('res/') and not n.endswith('/') for n in names):
                continue
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            pkg = re.search(r'\bpackage="([^"]+)"', manifest)
            out = os.path.join(stage, name)
            macros = {}
            for n in names:
                if n.startswith('res/values') and n.endswith('.xml'):
                    for mm in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(n).decode('utf-8')):
                        macros[mm.group(1)] = mm.group(2).strip()
            for n in names:
                if n.endswith('/') or not (n.startswith('res/') or n.startswith('assets/') or n == 'R.txt'):
                    continue
                if n.startswith('res/') and version_of(n.split('/')[1]) > MAX_SDK_QUALIFIER:
                    continue
                data = z.read(n)
                if n.startswith('res/') and n.endswith('.xml'):
                    text = data.decode('utf-8')
                    if n.startswith('res/values'):
                        text = rewrite_values(text, macros, removed)
                    else:
                        text = expand_macros(text, macros).replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                dest = os.path.join(out, n)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, 'wb') as f:
                    f.write(data)
            res_dirs.append(os.path.join(out, 'res'))
            if pkg:
                with open(os.path.join(out, 'package'), 'w') as f:
                    f.write(pkg.group(1) + '\n')
    with open(os.path.join(stage, 'aapt.properties'), 'w') as f:
        f.write('aapt.res=' + ' '.join('-S ' + d for d in res_dirs) + '\n')
    with open(os.path.join(stage, 'removed-attrs.txt'), 'w') as f:
        for s, a in sorted(set(removed)):
            f.write('%s %s\n' % (s, a))


def put_back_attrs(src, removed):
    """Insert each removed framework attr into its styleable array (sorted, as aapt keeps it) and add its index."""
    for styleable, attr in removed:
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};\n)' % re.escape(styleable), src)
        if not m:
            continue
        new_id = NEW_FRAMEWORK_ATTRS[attr]
        ids = sorted([int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))] + [new_id])
        pos = ids.index(new_id)
        body = '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        '
        line = '        public static final int %s_android_%s = %d;\n' % (styleable, attr, pos)
        src = src[:m.start(2)] + body + m.group(3) + line + src[m.end(3):]

        def shift(mm):
            i = int(mm.group(2))
            return mm.group(1) + str(i + 1 if i >= pos else i) + ';'
        src = re.sub(r'(public static final int %s_(?!android_%s\b)\w+ = )(\d+);' % (re.escape(styleable), attr),
                     shift, src)
    return src


def library_symbols(stage):
    """package -> set of (type, name) its AARs' R.txt files declare"""
    out = {}
    for name in os.listdir(stage):
        p, r = os.path.join(stage, name, 'package'), os.path.join(stage, name, 'R.txt')
        if os.path.exists(p) and os.path.exists(r):
            syms = out.setdefault(open(p).read().strip(), set())
            for line in open(r):
                parts = line.split()
                if len(parts) >= 3:
                    syms.add((parts[1], parts[2]))
    return out


def fields(src):
    """(class, name) -> declaration, in order, of an aapt R.java"""
    out, cls = {}, None
    for m in re.finditer(r'public static final class (\w+) \{|(public static final int(?:\[\])? (\w+)\s*=[^;]*;)', src):
        if m.group(1):
            cls = m.group(1)
        else:
            out[(cls, m.group(3))] = m.group(2)
    return out


def write_r(path, package, decls):
    classes = {}
    for (cls, _), d in decls:
        classes.setdefault(cls, []).append(d)
    body = ''.join('    public static final class %s {\n%s    }\n' % (cls, ''.join('        %s\n' % d for d in ds))
                   for cls, ds in classes.items())
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('/* Generated from the aapt output by tools/aapt_res.py. Do not edit. */\n\npackage %s;\n\n'
                'public final class R {\n%s}\n' % (package, body))


def patch(gen, stage, app_package):
    removed = [tuple(l.split()) for l in open(os.path.join(stage, 'removed-attrs.txt')) if l.strip()]
    app_fields = None
    for root, _, files in os.walk(gen):
        if 'R.java' not in files:
            continue
        path = os.path.join(root, 'R.java')
        src = put_back_attrs(open(path).read(), removed)
        src = re.sub(r'[ \t]*/\*\*.*?\*/\n', '', src, flags=re.S)      # aapt's javadoc: most of the file
        with open(path, 'w') as f:
            f.write(src)
        if re.search(r'^package %s;' % re.escape(app_package), src, re.M):
            app_fields = fields(src)
    # each library's R: the fields of the app's R that the library's R.txt declares (what AGP writes for a library)
    for pkg, syms in library_symbols(stage).items():
        if pkg == app_package:
            continue
        decls = [(k, d) for k, d in app_fields.items() if k in syms]
        write_r(os.path.join(gen, *pkg.split('.'), 'R.java'), pkg, decls)


if __name__ == '__main__':
    {'prep': prep, 'patch': patch}[sys.argv[1]](*sys.argv[2:])
