#!/usr/bin/env python3
"""Writes plain layout and menu XML for every R.layout / R.menu name the sources use.

Each layout holds the views that the code inflating it looks up (findViewById and the project's
own lookup helpers, ViewBinding classes), typed by the class the code casts them to.
Heuristic: lookups are matched to layouts by receiver variable, then by method, class,
construction site, super/sub class.  Run from the repo root: python3 build/gen_layouts.py
"""
import os
import re
import sys
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = [os.path.join(ROOT, '001_im/src/main/java'), os.path.join(ROOT, '002_com/src/main/java')]
RES = os.path.join(ROOT, '001_im/src/main/res')
RPKG_DIR = os.path.join(ROOT, '001_im/src/main/java')

WIDGETS = set('''TextView EditText Button ImageView ImageButton CheckBox RadioButton RadioGroup Switch
ToggleButton ProgressBar SeekBar RatingBar Spinner ListView GridView ExpandableListView ScrollView
HorizontalScrollView LinearLayout RelativeLayout FrameLayout TableLayout TableRow GridLayout
AutoCompleteTextView MultiAutoCompleteTextView CheckedTextView Chronometer VideoView ViewFlipper
ViewSwitcher ViewAnimator TextSwitcher ImageSwitcher Toolbar Space DatePicker TimePicker NumberPicker
CalendarView SearchView TabHost TabWidget QuickContactBadge AbsoluteLayout Gallery StackView
AdapterViewFlipper TextClock DigitalClock AnalogClock ZoomButton ZoomControls'''.split())
ANDROID_VIEW = {'View': 'View', 'SurfaceView': 'SurfaceView', 'TextureView': 'TextureView',
                'ViewStub': 'ViewStub'}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'AbsSeekBar': 'SeekBar', 'CompoundButton': 'CheckBox', 'AbsSpinner': 'Spinner',
            'Checkable': 'CheckBox', 'T': 'View', 'V': 'View', 'Any': 'View', 'Object': 'View',
            'ViewParent': 'FrameLayout', 'AbsoluteLayout': 'FrameLayout'}
# framework depth for choosing the more specific of two casts of one id
FW_PARENT = {'TextView': 'View', 'EditText': 'TextView', 'Button': 'TextView', 'CheckBox': 'Button',
             'RadioButton': 'Button', 'Switch': 'Button', 'ToggleButton': 'Button',
             'CheckedTextView': 'TextView', 'AutoCompleteTextView': 'EditText',
             'ImageView': 'View', 'ImageButton': 'ImageView', 'ProgressBar': 'View',
             'SeekBar': 'ProgressBar', 'RatingBar': 'ProgressBar', 'LinearLayout': 'View',
             'RelativeLayout': 'View', 'FrameLayout': 'View', 'ScrollView': 'FrameLayout',
             'HorizontalScrollView': 'FrameLayout', 'RadioGroup': 'LinearLayout',
             'ListView': 'View', 'GridView': 'View', 'ExpandableListView': 'ListView',
             'androidx.appcompat.widget.AppCompatButton': 'Button',
             'androidx.appcompat.widget.AppCompatTextView': 'TextView',
             'androidx.appcompat.widget.AppCompatImageView': 'ImageView',
             'androidx.appcompat.widget.AppCompatEditText': 'EditText',
             'androidx.appcompat.widget.AppCompatCheckBox': 'CheckBox'}

LOOKUPS = ('findViewById|findView|findChildView|findChildViewById|findCachedView|findViewCached|'
           'findSwitch|findSwitchButton|findItemTextView|setGone|holderGet|getView|setVisible|'
           'addOnClickListener|addChildClickViewIds|setOnClickListener|e|a')
HOLDER_HELPERS = {'setText', 'setImageResource', 'setTextColor', 'setBackgroundRes',
                  'setBackgroundColor', 'setVisible', 'setGone', 'getView', 'setEnabled'}
CONTAINER = ('setContainerId', 'replace', 'add')
# Classes whose layout id is held by a class that is not in the tree (MainTabType, the message
# list panel): the layout each one shows, matched by name from the R table.
FORCED = {'ContactFragment': 'main_contacts', 'WorkPanelFragment': 'main_workpanel',
          'CustomAppPanelFragment': ['main_workpanel', 'main_workpanel_shunyu'],
          'AppsSpaceFragment': ['main_workpanel', 'main_apps'],
          'CustomHomePageFragment': 'main_custom_homepage', 'CustomTodoFragment': 'main_customtodo',
          'SmsFragment': 'main_custom_sms', 'ConversationPageFragment': 'main_tab_conversation',
          'BaseMessageList': 'nim_message_fragment', 'BatchMessageController': 'nim_message_fragment',
          'AudioModeTip': 'nim_message_fragment', 'TeamNoticeBanner': 'nim_message_fragment'}


def strip(src, kotlin):
    """Blanks comments, strings and char literals, keeping offsets."""
    out = list(src)
    i, n = 0, len(src)

    def blank(a, b):
        for k in range(a, b):
            if out[k] != '\n':
                out[k] = ' '
    while i < n:
        c = src[i]
        if src.startswith('//', i):
            j = src.find('\n', i)
            j = n if j < 0 else j
            blank(i, j)
            i = j
        elif src.startswith('/*', i):
            j = src.find('*/', i + 2)
            j = n if j < 0 else j + 2
            blank(i, j)
            i = j
        elif kotlin and src.startswith('"""', i):
            j = src.find('"""', i + 3)
            j = n if j < 0 else j + 3
            blank(i + 1, j - 1)
            i = j
        elif c == '"':
            j = i + 1
            while j < n and src[j] != '"' and src[j] != '\n':
                j += 2 if src[j] == '\\' else 1
            blank(i + 1, min(j, n))
            i = j + 1
        elif c == "'":
            j = i + 1
            while j < n and src[j] != "'" and src[j] != '\n' and j - i < 10:
                j += 2 if src[j] == '\\' else 1
            if j < n and src[j] == "'":
                blank(i + 1, j)
                i = j + 1
            else:
                i += 1
        else:
            i += 1
    return ''.join(out)


def match_brace(t, p):
    d = 0
    for k in range(p, len(t)):
        if t[k] == '{':
            d += 1
        elif t[k] == '}':
            d -= 1
            if d == 0:
                return k
    return len(t) - 1


class Src:
    pass


def load_sources():
    files = []
    for base in SRC:
        for dp, dn, fn in os.walk(base):
            for f in fn:
                if not (f.endswith('.java') or f.endswith('.kt')):
                    continue
                if re.match(r'R(\$\w+|\.\d+)?\.java$', f):
                    continue
                p = os.path.join(dp, f)
                s = Src()
                s.path = p
                s.kotlin = f.endswith('.kt')
                s.raw = open(p, encoding='utf-8', errors='replace').read()
                s.t = strip(s.raw, s.kotlin)
                m = re.search(r'^\s*package\s+([\w.]+)', s.t, re.M)
                s.pkg = m.group(1) if m else ''
                s.imports = {}
                s.import_rid = False
                s.import_rlayout = False
                for m in re.finditer(r'^\s*import\s+([\w.$]+)(?:\s+as\s+(\w+))?', s.t, re.M):
                    q = m.group(1)
                    if re.search(r'\.R\.id$', q):
                        s.import_rid = True
                    if re.search(r'\.R\.layout$', q):
                        s.import_rlayout = True
                    s.imports[m.group(2) or q.split('.')[-1]] = q
                files.append(s)
    return files


CLASS_RE = re.compile(r'\b(?:class|interface|object|enum)\s+(\w+)')


def find_classes(s):
    """Named classes: list of (name, body_start, body_end, header_text)."""
    t = s.t
    res = []
    for m in CLASS_RE.finditer(t):
        name = m.group(1)
        if name in ('class',):
            continue
        k = m.end()
        depth = 0
        body = None
        while k < len(t):
            c = t[k]
            if c in '(<':
                depth += 1
            elif c in ')>':
                depth -= 1
            elif depth <= 0 and c == '{':
                body = k
                break
            elif depth <= 0 and c in ';=}':
                break
            elif depth <= 0 and c == '\n' and s.kotlin:
                rest = t[k + 1:k + 80].lstrip()
                if re.match(r'(fun|val|var|class|object|private|internal|public|protected|'
                            r'@|interface|data|enum|abstract|open|sealed|override|companion|'
                            r'const|lateinit|inner|init)\b', rest) or rest.startswith('}'):
                    break
            k += 1
        if body is None:
            continue
        end = match_brace(t, body)
        res.append((name, body, end, t[m.start():body]))
    return res


def assigned_var(text, start):
    before = text[max(0, start - 200):start]
    m = re.search(r'(?:(?:val|var)\s+(\w+)\s*(?::\s*[\w.]+\??)?|[A-Z][\w.]*(?:<[^;=(){}]*>)?\s+(\w+)|'
                  r'(?:this\.)?(\w+))\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?$', before)
    if not m:
        return None
    return m.group(1) or m.group(2) or m.group(3)


def type_of(s, text, start, end, generic):
    """Type the code gives the lookup expression at text[start:end]."""
    after = text[end:end + 60]
    m = re.match(r'\s*(?:!!)?\s*as\??\s+([\w.]+)', after)
    if m:
        return m.group(1)
    before = text[max(0, start - 200):start]
    m = re.search(r'\(\s*([A-Z][\w.]*|[a-z][\w]*(?:\.[\w]+)*\.[A-Z]\w*)\s*(?:<[^()]*>)?\s*\)[ \t]*\(?\s*$', before)
    if m and not re.match(r'(\w+\.)*R\.', m.group(1)):
        return m.group(1)
    if generic and generic not in ('View', 'T'):
        return generic
    m = re.search(r'(?:val|var)\s+(\w+)\s*:\s*([\w.]+)\??\s*=\s*$', before)
    if m:
        return m.group(2)
    m = re.search(r'([A-Z][\w.]*)(?:<[^;=(){}]*>)?\s+(\w+)\s*=\s*$', before)
    if m:
        return m.group(1)
    m = re.search(r'(?:this\.)?(\w+)\s*=\s*$', before)
    if m:
        f = re.escape(m.group(1))
        d = re.search(r'\b([A-Z][\w.]*)(?:<[^;=(){}]*>)?\s+(?:\w+\s*,\s*)*' + f + r'\s*[;=,)]', s.t)
        if d and d.group(1) not in ('return', 'new'):
            return d.group(1)
        d = re.search(r'\b(?:val|var)\s+' + f + r'\s*:\s*([\w.]+)', s.t)
        if d:
            return d.group(1)
    if generic:
        return generic
    return 'View'


def main():
    files = load_sources()
    var_id = {}
    binding_layout = {}
    for s in files:
        if s.path.endswith('Binding.java') and '/databinding/' in s.path:
            ml = re.search(r'R\s*[.$]\s*layout\s*\.\s*(\w+)', s.t)
            cname = os.path.basename(s.path)[:-len('Binding.java')]
            binding_layout[cname + 'Binding'] = ml.group(1) if ml else re.sub(r'(?<!^)([A-Z])', r'_\1', cname).lower()
    rids = set()
    for f in os.listdir(RPKG_DIR):
        pass
    # names known to the R tables
    r_layout, r_menu, r_id = set(), set(), set()
    for dp, dn, fn in os.walk(RPKG_DIR):
        for f in fn:
            if f in ('R$layout.java', 'R$menu.java', 'R$id.java'):
                names = re.findall(r'int\s+(\w+)\s*=', open(os.path.join(dp, f)).read())
                {'R$layout.java': r_layout, 'R$menu.java': r_menu, 'R$id.java': r_id}[f].update(names)
    extra_layouts = {'pickerview_options', 'pickerview_time'}

    # class index
    by_simple = defaultdict(set)
    extends = {}
    abstract = set()
    for s in files:
        s.classes = find_classes(s)
        top = os.path.splitext(os.path.basename(s.path))[0]
        for (name, b, e, hdr) in s.classes:
            fq = s.pkg + '.' + name if name == top else s.pkg + '.' + top + '$' + name
            if name == top or '.' + top + '$' not in fq:
                pass
            by_simple[name].add(fq)
            m = re.search(r'(?:\bextends\s+|:\s*)([\w.]+)', hdr)
            if m:
                extends[fq] = m.group(1).split('.')[-1]
            if re.search(r'\b(abstract|interface|sealed)\b', hdr):
                abstract.add(fq)

    def resolve(s, tname):
        tname = tname.rstrip('?')
        if tname.startswith('android.widget.'):
            tname = tname[len('android.widget.'):]
        if tname.startswith('android.view.'):
            tname = tname[len('android.view.'):]
        if tname in ABSTRACT:
            return ABSTRACT[tname]
        first = tname.split('.')[0]
        if (tname in WIDGETS or tname in ANDROID_VIEW) and not (
                first in s.imports and not s.imports[first].startswith('android.')):
            return tname
        q = None
        if first in s.imports:
            q = s.imports[first] + tname[len(first):]
        elif '.' in tname and tname[0].islower():
            q = tname
        else:
            cands = by_simple.get(first, set())
            same = [c for c in cands if c.startswith(s.pkg + '.') and '$' not in c[len(s.pkg) + 1:]]
            inner = [c for c in cands if c.endswith('$' + first)]
            if same:
                q = same[0]
            elif inner and len(inner) == 1:
                q = inner[0]
            elif len(cands) == 1:
                q = next(iter(cands))
            if q and '.' in tname:
                q = q + '$' + '$'.join(tname.split('.')[1:])
        if not q:
            return 'View'
        if q.startswith('android.widget.') or q.startswith('android.view.'):
            return resolve(s, q)
        if q.startswith('android.'):
            return q
        # nested class written Outer.Inner: fix to Outer$Inner when the outer exists
        parts = q.split('.')
        for i in range(1, len(parts)):
            if parts[i][:1].isupper() and i < len(parts) - 1:
                q = '.'.join(parts[:i + 1]) + '$' + '$'.join(parts[i + 1:])
                break
        if q in abstract:
            subs = [c for c, sup in extends.items() if sup == q.split('.')[-1].split('$')[-1]
                    and c not in abstract]
            return subs[0] if subs else 'View'
        return q

    idref = r'(?:(?:\w+\.)*\w*R\s*[.$]\s*id|{kid})\s*\.\s*(\w+)'
    layref = r'(?:(?:\w+\.)*\w*R\s*[.$]\s*layout|{klay})\s*\.\s*(\w+)'

    # per class key: methods -> layouts/lookups
    lay_uses = defaultdict(list)   # layout -> [(class key, method idx)]
    look = []       # (s, ckey, midx, id, type, recv, pos)
    lays = []       # (s, ckey, midx, layout, primary, recv, roottype, pos, setcv)
    containers = []  # (s, ckey, midx, id)
    class_info = {}  # ckey -> dict(name, parent ckey, fq)
    method_of = {}

    for s in files:
        t = s.t
        top = os.path.splitext(os.path.basename(s.path))[0]
        cls = sorted(s.classes, key=lambda c: c[1])
        # owner class of each position: innermost named class
        spans = []
        for (name, b, e, hdr) in cls:
            fq = s.pkg + '.' + name if name == top else s.pkg + '.' + top + '$' + name
            key = (s.path, name, b)
            parent = None
            for (k2, b2, e2) in spans:
                if b2 < b and e <= e2:
                    parent = k2
            spans.append((key, b, e))
            class_info[key] = {'name': name, 'parent': parent, 'fq': fq, 'file': s, 'b': b, 'e': e,
                               'ext': (re.search(r'(?:\bextends\s+|:\s*)([\w.]+)', hdr) or [None, None])[1]}
        # methods: depth-1 blocks in each class body
        mspans = []
        for (key, b, e) in spans:
            k = b + 1
            d = 0
            blk_start = None
            while k < e:
                c = t[k]
                if c == '{':
                    if d == 0:
                        blk_start = k
                    d += 1
                elif c == '}':
                    d -= 1
                    if d == 0 and blk_start is not None:
                        # header: back to previous ; or } or { at depth 0
                        h = blk_start
                        while h > b and t[h - 1] not in ';}{':
                            h -= 1
                        mspans.append((key, h, k, t[h:blk_start]))
                        blk_start = None
                k += 1

        def owner(pos):
            best = None
            for (key, b, e) in spans:
                if b <= pos <= e and (best is None or b > best[1]):
                    best = (key, b, e)
            if best is None:
                return None, None
            mi = None
            for i, (k2, h, e2, hdr) in enumerate(mspans):
                if k2 == best[0] and h <= pos <= e2:
                    mi = (s.path, h)
                    method_of[mi] = hdr
            return best[0], mi

        kid = r'\bid' if s.import_rid else r'\bR\.id'
        klay = r'\blayout' if s.import_rlayout else r'\bR\.layout'
        ir = idref.format(kid=kid)
        lr = layref.format(klay=klay)
        for m in re.finditer(r'(?:(\w+)\s*(?:!!|\?)?\s*\.\s*)?\b(\w+)\s*(?:<\s*([\w.]+)\??\s*>)?\s*\(\s*'
                             r'(?:[\w.]+\s*,\s*)?' + ir + r'\s*(\)|,)', t):
            recv, fn, gen, idn, close = m.groups()
            if idn not in r_id:
                continue
            ckey, mi = owner(m.start())
            if ckey is None:
                continue
            if fn in CONTAINER:
                containers.append((s, ckey, mi, idn))
                continue
            if fn in ('put',):
                look.append((s, ckey, mi, idn, 'View', None, m.start()))
                continue
            if fn == 'findFragmentById':
                containers.append((s, ckey, mi, idn))
                continue
            ok = re.fullmatch(LOOKUPS, fn) or (fn in HOLDER_HELPERS and close == ',')
            if not ok:
                continue
            if fn in ('e', 'a') and not s.kotlin and False:
                continue
            st = m.start()
            while st > 0:
                if t[st - 1] == '.' or t[st - 1] == '?' or t[st - 1] == '!' or t[st - 1].isalnum() or t[st - 1] == '_':
                    st -= 1
                elif t[st - 2:st] == '()':
                    st -= 2
                else:
                    break
            ty = type_of(s, t, st, m.end(), gen)
            if fn in ('findSwitch', 'findSwitchButton') and ty == 'View':
                ty = 'SwitchButton'
            if fn == 'findItemTextView':
                ty = 'TextView' if ty == 'View' else ty
            look.append((s, ckey, mi, idn, resolve(s, ty), recv, m.start()))
            av = assigned_var(t, st)
            if av:
                var_id[(s.path, av)] = idn
        for m in re.finditer(r'\b(\w+Binding)\s*\.\s*inflate\s*\(', t):
            if m.group(1) in binding_layout:
                ckey, mi = owner(m.start())
                lays.append((s, ckey, mi, binding_layout[m.group(1)], True, None, None, m.start(), True))
        for (key, b, e) in spans:
            fl = FORCED.get(class_info[key]['name'])
            for fl1 in ([fl] if isinstance(fl, str) else fl or []):
                lays.append((s, key, None, fl1, True, None, None, b, True))
        for m in re.finditer(lr, t):
            ln = m.group(1)
            if ln not in r_layout and ln not in extra_layouts:
                continue
            ckey, mi = owner(m.start())
            before = t[max(0, m.start() - 300):m.start()]
            after = t[m.end():m.end() + 120]
            mcv = re.search(r'(?:(\w+)\s*(?:!!|\?)?\s*\.\s*)?setContentView\s*\(\s*$', before)
            setcv = bool(mcv) and mcv.group(1) in (None, 'this', 'super')
            primary = setcv or bool(re.search(r'(\breturn|super\s*\(|this\s*\(|\bget\(\)\s*=|'
                                              r'[Ll]ayout\w*\s*=|[Rr]es\w*\s*=|'
                                              r'set(?:Layout|Content)\w*\s*\()\s*$', before))
            if mcv and not setcv:
                primary = False
            if mi is None and re.search(r'\w+\s*\((?:\s*[\w.]+\s*,)?\s*$', before):
                primary = True
            if mi and re.search(r'\bonCreateView\b', method_of.get(mi, '')):
                primary = True
            recv = None
            stmt = re.split(r'[;{}]|\n\s*\n', before)[-1]
            mm = re.search(r'(?:^|[^\w.])(?:this\.)?(\w+)\s*=[^=][^=]*$', stmt)
            if mm and mm.group(1) not in ('val', 'var'):
                recv = mm.group(1)
            if mcv and not setcv:
                recv = mcv.group(1)
            roottype = None
            # cast of the inflate result
            stm = before + m.group(0) + after
            mc = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()]+\.)?(?:inflate|from\([^()]*\)\.inflate)\s*\([^;]*$', before)
            if mc:
                roottype = resolve(s, mc.group(1))
            ma = re.match(r'[^;\n]*?\)\s*(?:!!)?\s*as\??\s+([\w.]+)', after)
            if ma and re.search(r'inflate\s*\([^;\n]*$', before):
                roottype = resolve(s, ma.group(1))
            mt = re.search(r'\b(?:val|var)\s+\w+\s*:\s*([\w.]+)\??\s*=\s*[^;\n]*inflate\s*\([^;\n]*$', before)
            if mt and not roottype:
                declared = resolve(s, mt.group(1))
                if declared != 'View':
                    roottype = declared
            mj = re.search(r'(?:^|[;{}]\s*)([A-Z][\w.]*)\s+\w+\s*=\s*[^;]*inflate\s*\([^;]*$', before)
            if mj and not roottype:
                declared = resolve(s, mj.group(1))
                if declared != 'View':
                    roottype = declared
            if re.search(r'ArrayAdapter\s*(<[^()]*>)?\s*\([^;]*$', before) and not re.match(r'\s*,\s*' + ir, after):
                roottype = 'TextView'
            lays.append((s, ckey, mi, ln, primary, recv, roottype, m.start(), setcv))

    # ---- assignment ----
    layout_views = defaultdict(dict)   # layout -> {id: type}
    layout_root = {}
    layout_containers = defaultdict(set)
    used_layouts = set(l[3] for l in lays)
    by_class = defaultdict(list)
    by_method = defaultdict(list)
    for L in lays:
        by_class[L[1]].append(L)
        if L[2]:
            by_method[L[2]].append(L)
        if L[6] and L[3] not in layout_root:
            layout_root[L[3]] = L[6]
    recv_map = defaultdict(lambda: defaultdict(set))  # file -> var -> layouts
    recv_map_m = defaultdict(set)
    for L in lays:
        if L[5]:
            recv_map[L[0].path][L[5]].add(L[3])
            recv_map_m[(L[2], L[5])].add(L[3])

    def primaries(ckey):
        ls = by_class.get(ckey, [])
        p = [l[3] for l in ls if l[4]]
        return set(p) if p else set(l[3] for l in ls)

    children = defaultdict(list)
    fq_to_key = {}
    for k, ci in class_info.items():
        fq_to_key.setdefault(ci['name'], []).append(k)
    for k, ci in class_info.items():
        if ci['ext']:
            for k2 in fq_to_key.get(ci['ext'].split('.')[-1], []):
                children[k2].append(k)

    ctor_cache = {}

    def ctor_sites(name):
        if name in ctor_cache:
            return ctor_cache[name]
        out = set()
        site_classes = []
        pat = re.compile(r'(?:\bnew\s+(?:[\w.]+\.)?' + name + r'\b|(?<![\w.])' + name + r'\s*\()')
        for s in files:
            if name not in s.t:
                continue
            for m in pat.finditer(s.t):
                # the method holding this construction
                for L in lays:
                    if L[0] is s and L[2]:
                        pass
                cands = [L for L in lays if L[0] is s and L[2] and L[2][1] <= m.start()
                         and abs(L[7] - m.start()) < 400]
                near = [L for L in cands if abs(L[7] - m.start()) < 200]
                for L in (near or cands)[:2]:
                    out.add(L[3])
                if not (near or cands):
                    site_classes.append((s, m.start()))
        ctor_cache[name] = out
        if not out:
            for (s, pos) in site_classes:
                best = None
                for k, ci in class_info.items():
                    if ci['file'] is s and ci['b'] <= pos <= ci['e'] and (best is None or ci['b'] > class_info[best]['b']):
                        best = k
                while best is not None:
                    p = primaries(best)
                    if p:
                        out |= p
                        break
                    best = class_info[best]['parent']
        return out

    def fallback(ckey, seen=None):
        seen = seen or set()
        if ckey in seen:
            return set()
        seen.add(ckey)
        p = primaries(ckey)
        if p:
            return p
        ci = class_info[ckey]
        c = ctor_sites(ci['name'])
        if c:
            return c
        if ci['parent']:
            r = fallback(ci['parent'], seen)
            if r:
                return r
        if ci['ext']:
            for k2 in fq_to_key.get(ci['ext'].split('.')[-1], []):
                r = primaries(k2)
                if r:
                    return r
        out = set()
        stack = list(children.get(ckey, []))
        while stack:
            k = stack.pop()
            if k in seen:
                continue
            seen.add(k)
            p = primaries(k)
            if p:
                out |= p
            else:
                stack.extend(children.get(k, []))
        return out

    unassigned = []
    fb_cache = {}

    def targets(s, ckey, mi, recv):
        if recv and recv not in ('this', 'super', 'itemView', 'view', 'convertView', 'rootView', 'v',
                                 'root', 'mRootView', 'contentView', 'parent') \
                and recv in recv_map[s.path]:
            return recv_map[s.path][recv]
        if recv and mi and (mi, recv) in recv_map_m:
            return recv_map_m[(mi, recv)]
        if mi and mi in by_method:
            ls = by_method[mi]
            cv = [l[3] for l in ls if l[8]]
            if cv and (recv in (None, 'this', 'window', 'getWindow')):
                return set(cv)
            return set(l[3] for l in ls)
        if ckey not in fb_cache:
            fb_cache[ckey] = fallback(ckey)
        return fb_cache[ckey]

    def better(a, b):
        """the more specific of two types"""
        if a == b or b == 'View':
            return a
        if a == 'View':
            return b
        pa = a
        while pa in FW_PARENT:
            pa = FW_PARENT[pa]
            if pa == b:
                return a
        pb = b
        while pb in FW_PARENT:
            pb = FW_PARENT[pb]
            if pb == a:
                return b
        if '.' in b and '.' not in a:
            return b
        return a

    id_targets = defaultdict(set)
    layout_parent = {}
    second = []
    for (s, ckey, mi, idn, ty, recv, pos) in look:
        if recv and (s.path, recv) in var_id and recv not in recv_map[s.path] \
                and var_id[(s.path, recv)] != idn:
            second.append((s, ckey, mi, idn, ty, recv, pos))
            continue
        tg = targets(s, ckey, mi, recv)
        if not tg:
            unassigned.append((s.path, idn))
        id_targets[(s.path, idn)] |= tg
        for L in tg:
            cur = layout_views[L].get(idn)
            layout_views[L][idn] = better(cur, ty) if cur else ty
    for (s, ckey, mi, idn, ty, recv, pos) in second:
        par = var_id[(s.path, recv)]
        tg = id_targets.get((s.path, par)) or targets(s, ckey, mi, None)
        if not tg:
            unassigned.append((s.path, idn))
        for L in tg:
            cur = layout_views[L].get(idn)
            layout_views[L][idn] = better(cur, ty) if cur else ty
            if par in layout_views[L] and (L, idn) not in layout_parent:
                layout_parent[(L, idn)] = par
    for (s, ckey, mi, idn) in containers:
        for L in targets(s, ckey, mi, None):
            if idn not in layout_views[L]:
                layout_views[L][idn] = 'FrameLayout'
            layout_containers[L].add(idn)

    # ---- ViewBinding classes ----
    for s in files:
        if not s.path.endswith('Binding.java') or '/databinding/' not in s.path:
            continue
        t = s.t
        mroot = re.search(r'private\s+(?:final\s+)?([\w.]+)\s+rootView\s*;', t)
        ml = re.search(r'R\s*[.$]\s*layout\s*\.\s*(\w+)', t)
        cname = os.path.basename(s.path)[:-len('Binding.java')]
        lname = ml.group(1) if ml else re.sub(r'(?<!^)([A-Z])', r'_\1', cname).lower()
        used_layouts.add(lname)
        views = {}
        for m in re.finditer(r'id\s*=\s*R\s*[.$]\s*id\s*\.\s*(\w+)\s*;\s*([\w.]+)\s+\w+\s*=\s*'
                             r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:ViewBindings\.findChildViewById|rootView\.findViewById)', t):
            views[m.group(1)] = resolve(s, m.group(3) or m.group(2))
        rootid = None
        for m in re.finditer(r'([\w.]+)\s+(\w+)\s*=\s*\(\s*[\w.]+\s*\)\s*rootView\s*;', t):
            sn = re.sub(r'([A-Z])', r'_\1', m.group(2)).lower()
            if sn in r_id:
                rootid = sn
        for k, v in views.items():
            cur = layout_views[lname].get(k)
            layout_views[lname][k] = better(cur, v) if cur else v
        if mroot:
            layout_root[lname] = resolve(s, mroot.group(1))
        if rootid:
            layout_views[lname].pop(rootid, None)
            layout_root[(lname, 'id')] = rootid

    # ---- write ----
    os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
    written = 0
    nav = os.path.exists(os.path.join(RES, 'navigation', 'nav_fragment.xml'))
    MANUAL['activity_meeting_home'] = '''<androidx.constraintlayout.widget.ConstraintLayout %s %s
    android:layout_width="match_parent"
    android:layout_height="match_parent">
    <androidx.fragment.app.FragmentContainerView android:id="@+id/fragment"
        android:name="androidx.navigation.fragment.NavHostFragment"
        android:layout_width="match_parent"
        android:layout_height="match_parent"
        app:defaultNavHost="true"%s />
</androidx.constraintlayout.widget.ConstraintLayout>
''' % (NS, APP, '\n        app:navGraph="@navigation/nav_fragment"' if nav else '')
    for ln in sorted(set(used_layouts) | set(MANUAL)):
        if ln not in r_layout and ln not in extra_layouts:
            continue
        if ln in MANUAL:
            with open(os.path.join(RES, 'layout', ln + '.xml'), 'w') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n' + MANUAL[ln])
            written += 1
            continue
        views = layout_views.get(ln, {})
        root = layout_root.get(ln)
        rootid = layout_root.get((ln, 'id'))
        out = ['<?xml version="1.0" encoding="utf-8"?>']
        ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
        if root == 'TextView' and not views:
            out.append('<TextView %s' % ns)
            out.append('    android:layout_width="match_parent"')
            out.append('    android:layout_height="wrap_content"')
            if rootid:
                out.append('    android:id="@+id/%s"' % rootid)
            out.append('    android:textColor="#FF000000" />')
        else:
            rtag = root if root and root != 'View' else 'LinearLayout'
            if rtag.startswith('View') and rtag != 'ViewFlipper' or rtag in ('ViewStub', 'SurfaceView', 'TextureView', 'TextView', 'ImageView', 'EditText', 'Button', 'ProgressBar', 'CheckBox'):
                # a root that takes no children: put the lookups beside it in a frame only if any
                if views:
                    rtag = 'FrameLayout'
            out.append('<%s %s' % (tag_of(rtag), ns))
            if '$' in rtag:
                out.append('    class="%s"' % rtag)
            out.append('    android:layout_width="match_parent"')
            out.append('    android:layout_height="%s"' % ('match_parent' if not ln.startswith('item') else 'wrap_content'))
            if rootid:
                out.append('    android:id="@+id/%s"' % rootid)
            if rtag == 'LinearLayout':
                out.append('    android:orientation="vertical"')
            out.append('    >')
            wrap = rtag != 'LinearLayout' and len(views) > 1
            if wrap:
                out.append('    <LinearLayout android:layout_width="match_parent"')
                out.append('        android:layout_height="match_parent"')
                out.append('        android:orientation="vertical">')
            kids = defaultdict(list)
            for idn in sorted(views):
                par = layout_parent.get((ln, idn))
                # a parent must be a group and must not sit below its child
                q, seen = par, set()
                while q and q not in seen:
                    seen.add(q)
                    q = layout_parent.get((ln, q))
                if par and par in views and not q and not is_leaf(views[par]):
                    kids[par].append(idn)
                else:
                    kids[None].append(idn)
            for par in list(kids):
                if par and views.get(par) == 'View':
                    views[par] = 'FrameLayout'

            def emit(idn, ind, lin):
                ty = views[idn]
                tg = tag_of(ty)
                big = idn in layout_containers.get(ln, ()) or is_big(ty)
                attrs = ['android:id="@+id/%s"' % idn,
                         'android:layout_width="match_parent"',
                         'android:layout_height="%s"' % ('0dp' if big and lin else 'wrap_content')]
                if big and lin:
                    attrs.append('android:layout_weight="1"')
                if '$' in ty:
                    attrs.insert(0, 'class="%s"' % ty)
                if ty in ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'CheckedTextView'):
                    attrs.append('android:textColor="#FF000000"')
                sep = '\n' + ind + '    '
                if kids.get(idn):
                    if tg == 'LinearLayout':
                        attrs.append('android:orientation="vertical"')
                    out.append('%s<%s %s>' % (ind, tg, sep.join(attrs)))
                    if tg not in ('LinearLayout', 'RadioGroup'):
                        out.append(ind + '    <LinearLayout android:layout_width="match_parent"')
                        out.append(ind + '        android:layout_height="wrap_content"')
                        out.append(ind + '        android:orientation="vertical">')
                    for c in kids[idn]:
                        emit(c, ind + '        ', True)
                    if tg not in ('LinearLayout', 'RadioGroup'):
                        out.append(ind + '    </LinearLayout>')
                    out.append('%s</%s>' % (ind, tg))
                else:
                    out.append('%s<%s %s />' % (ind, tg, sep.join(attrs)))
            for idn in kids[None]:
                emit(idn, '        ' if wrap else '    ', True)
            if wrap:
                out.append('    </LinearLayout>')
            out.append('</%s>' % tag_of(rtag))
        path = os.path.join(RES, 'layout', ln + '.xml')
        with open(path, 'w') as f:
            f.write('\n'.join(out) + '\n')
        written += 1

    # ---- menus ----
    menus = defaultdict(set)
    menu_files = set()
    for s in files:
        for m in re.finditer(r'(?:(?:\w+\.)*\w*R\s*[.$]\s*menu)\s*\.\s*(\w+)', s.t):
            if m.group(1) in r_menu:
                menu_files.add((s.path, m.group(1)))
    os.makedirs(os.path.join(RES, 'menu'), exist_ok=True)
    per_file_ids = {}
    for s in files:
        if not any(p == s.path for p, _ in menu_files):
            continue
        kid = r'\bid' if s.import_rid else r'\bR\.id'
        ids = []
        irx = idref.format(kid=kid)
        for m in re.finditer(r'MenuItem\??\s*\)\s*(?::\s*\w+\s*)?\{|setOnMenuItemClickListener\s*(?:\(\s*)?\{', s.t):
            b = s.t.index('{', m.start())
            e = match_brace(s.t, b)
            ids += re.findall(irx, s.t[b:e])
        ids += re.findall(r'findItem\s*\(\s*' + irx, s.t)
        ids += re.findall(r'(?:getItemId\s*\(\s*\)|\.itemId)\s*==\s*' + irx, s.t)
        dyn = set(re.findall(r'\badd\s*\(\s*[\w.]+\s*,\s*' + irx, s.t))
        ids = [i for i in ids if i not in dyn]
        per_file_ids[s.path] = [i for i in ids if i in r_id]
    all_menu = set(n for _, n in menu_files) | set(MANUAL_MENU)
    for mn in sorted(all_menu):
        ids = list(MANUAL_MENU.get(mn, []))
        for p, n in menu_files:
            if n == mn:
                for i in per_file_ids.get(p, []):
                    if i not in ids:
                        ids.append(i)
        out = ['<?xml version="1.0" encoding="utf-8"?>',
               '<menu xmlns:android="http://schemas.android.com/apk/res/android">']
        for i in ids:
            out.append('    <item android:id="@+id/%s" android:title="%s" />' % (i, i))
        out.append('</menu>')
        with open(os.path.join(RES, 'menu', mn + '.xml'), 'w') as f:
            f.write('\n'.join(out) + '\n')
    # Names that values/public.xml pins but no code inflates: an empty layout / menu each, so that
    # every pinned id is defined (aapt v1 rejects a public symbol without a resource).
    placeholders = 0
    pub = os.path.join(RES, 'values', 'public.xml')
    if os.path.exists(pub):
        for typ, name in re.findall(r'<public\s+type="(layout|menu)"\s+name="(\w+)"', open(pub).read()):
            path = os.path.join(RES, typ, name + '.xml')
            if os.path.exists(path):
                continue
            with open(path, 'w') as f:
                if typ == 'layout':
                    f.write('<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout %s\n'
                            '    android:layout_width="match_parent"\n'
                            '    android:layout_height="wrap_content" />\n' % NS)
                else:
                    f.write('<?xml version="1.0" encoding="utf-8"?>\n<menu %s />\n' % NS)
            placeholders += 1
    print('layouts', written, 'menus', len(all_menu), 'placeholders', placeholders,
          'unassigned lookups', len(unassigned))
    if '-v' in sys.argv:
        for p, i in sorted(set(unassigned)):
            print('  unassigned', os.path.relpath(p, ROOT), i)
        for ln in sorted(used_layouts):
            if not layout_views.get(ln):
                print('  empty', ln)


APP = 'xmlns:app="http://schemas.android.com/apk/res-auto"'
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
# Screens whose views come from attributes (drawer header and menu, nav host) rather than lookups.
MANUAL = {
    'activity_main_tab': '''<androidx.drawerlayout.widget.DrawerLayout %s %s
    android:id="@+id/drawer_layout"
    android:layout_width="match_parent"
    android:layout_height="match_parent">
    <FrameLayout android:id="@+id/root"
        android:layout_width="match_parent"
        android:layout_height="match_parent">
        <FrameLayout android:id="@+id/container_home"
            android:layout_width="match_parent"
            android:layout_height="match_parent" />
        <FrameLayout android:id="@+id/container_boss"
            android:layout_width="match_parent"
            android:layout_height="match_parent" />
    </FrameLayout>
    <com.google.android.material.navigation.NavigationView android:id="@+id/navigation_view"
        android:layout_width="wrap_content"
        android:layout_height="match_parent"
        android:layout_gravity="start"
        app:headerLayout="@layout/navigation_header"
        app:menu="@menu/menu_navigation" />
</androidx.drawerlayout.widget.DrawerLayout>
''' % (NS, APP),
    'navigation_header': '''<LinearLayout %s
    android:layout_width="match_parent"
    android:layout_height="wrap_content"
    android:orientation="vertical">
    <im.yixin.b.qiye.common.ui.views.imageview.HeadImageView android:id="@+id/iv_avatar"
        android:layout_width="48dp"
        android:layout_height="48dp" />
    <TextView android:id="@+id/tv_name"
        android:layout_width="match_parent"
        android:layout_height="wrap_content"
        android:textColor="#FF000000" />
    <TextView android:id="@+id/tv_account"
        android:layout_width="match_parent"
        android:layout_height="wrap_content"
        android:textColor="#FF000000" />
    <TextView android:id="@+id/tv_desc"
        android:layout_width="match_parent"
        android:layout_height="wrap_content"
        android:textColor="#FF000000" />
    <TextView android:id="@+id/tv_sign"
        android:layout_width="match_parent"
        android:layout_height="wrap_content"
        android:textColor="#FF000000" />
    <ImageView android:id="@+id/iv_edit"
        android:layout_width="24dp"
        android:layout_height="24dp" />
    <ImageView android:id="@+id/iv_qrcode"
        android:layout_width="24dp"
        android:layout_height="24dp" />
</LinearLayout>
''' % NS,
}
MANUAL['main_tab_fragment_container'] = '''<FrameLayout %s
    android:layout_width="match_parent"
    android:layout_height="match_parent" />
''' % NS
MANUAL_MENU = {
    'menu_navigation': ['my_card', 'bind_phone', 'call_setting', 'answer_setting', 'favorite',
                        'online_service', 'setting'],
}
BIG = ('ViewPager', 'ViewPager2', 'RecyclerView', 'ListView', 'GridView', 'WebView', 'ScrollView',
       'NestedScrollView', 'SmartRefreshLayout', 'ExpandableListView', 'AutoRefreshListView')


def is_big(ty):
    return ty.split('.')[-1].split('$')[-1] in BIG


LEAVES = {'TextView', 'EditText', 'Button', 'ImageView', 'ImageButton', 'CheckBox', 'RadioButton',
          'Switch', 'ToggleButton', 'ProgressBar', 'SeekBar', 'RatingBar', 'CheckedTextView',
          'AutoCompleteTextView', 'Space', 'ViewStub', 'SurfaceView', 'TextureView', 'ListView',
          'GridView', 'ExpandableListView', 'Spinner', 'Chronometer', 'VideoView'}


def is_leaf(ty):
    return ty in LEAVES or ty.endswith('TextView') or ty.endswith('ImageView') or \
        ty.endswith('RecyclerView') or ty.endswith('EditText') or ty.endswith('Button') or \
        ty.endswith('WebView') or ty.endswith('ListView')


def tag_of(ty):
    if '$' in ty:
        return 'view'
    return ty


if __name__ == '__main__':
    main()
