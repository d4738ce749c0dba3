#!/usr/bin/env python3
"""Writes 001_im/src/main/res (all but layout*/ and menu/): public.xml pins every id of the decompiled
R$*.java files (attr and anim swap type bytes: aapt v1 wants attr = 0x01), and every R.<type>.<name>
that the code of 001_im/002_com uses and no linked AAR provides gets a plain value or placeholder.
usage: gen_res_values.py REPO AAR_DIR (AAR_DIR = the unzipped AARs, e.g. target/aar)"""
import glob, hashlib, os, re, struct, sys, zlib
from collections import defaultdict
repo, aar_dir = sys.argv[1], sys.argv[2]
J = os.path.join
RES = J(repo, '001_im/src/main/res')
TYPES = ('anim animator array attr bool color dimen drawable font fraction id integer interpolator layout '
         'menu mipmap navigation plurals raw string style styleable transition xml').split()
T = '|'.join(TYPES)
LIBS = ('android', 'androidx', 'com.google.android.material')

def num(v): return int(v, 16) if v.lower().startswith('0x') else int(v)

# ---- pinned ids from the R$ files ---------------------------------------------------------------
pins, arrays, index = defaultdict(dict), {}, {}
for f in glob.glob(J(repo, '001_im/src/main/java/**/R$*.java'), recursive=True):
    t = re.search(r'R\$(\w+)\.java$', f).group(1)
    s = re.sub(r'//[^\n]*', '', re.sub(r'/\*.*?\*/', '', open(f, encoding='utf-8').read(), flags=re.S))
    for n, v in re.findall(r'public static (?:final )?int (\w+)\s*=\s*(-?\w+)\s*;', s):
        (index if t == 'styleable' else pins[t])[n] = num(v)
    for n, body in re.findall(r'int\[\]\s*(\w+)\s*=\s*\{([^}]*)\}', s):
        arrays[n] = [num(x) for x in body.split(',') if x.strip()]
    for n in re.findall(r'public static final int\[\]\s*(\w+)\s*;', s):
        b = re.search(r'int\[\]\s*(\w+)\s*=\s*new int\[(\d+)\];(.*?)\b' + n + r'\s*=\s*\1\s*;', s, re.S)
        a = [0] * int(b.group(2))
        for i, v in re.findall(r'\b' + b.group(1) + r'\[(\d+)\]\s*=\s*(-?\w+)\s*;', b.group(3)): a[int(i)] = num(v)
        arrays[n] = a

attr_by_id = {v: n for n, v in pins['attr'].items()}
def fmt(n):
    l = n.lower()
    if re.search(r'color|colour', l): return 'color|reference'
    if re.search(r'size|width|height|padding|margin|radius|spacing|distance|corner|offset|gap|dividerwidth|marggin', l): return 'dimension|reference'
    if re.search(r'^(is|need|show|enable)|enabled|debug|opaque|paused|ios|swipe|singleline|expand|allcaps|overscroll|autovalidate|alwaysshown|animating|hideunderline|clearbutton|ellipsis|indicator$|overlay|freezes|fade|atbeginning|focuslost|auto_play|whilepulling|extrasenabled|cleartop|alwaysexpand|with', l): return 'boolean|reference'
    if re.search(r'background|_bg$|_bg_|drawable|divide|appearance|style_', l): return 'reference|color'
    if re.search(r'text$|hint|label|name|title$|typeface|action$', l) and 'style' not in l: return 'string|reference'
    if re.search(r'count|max|min|speed|time|mode|position|type|ratio|alpha|level|direction', l): return 'float|integer|reference' if 'ratio' in l or 'alpha' in l else 'integer|reference'
    return 'reference|color|dimension|string|integer|boolean|float'
styleable = {}
for s in arrays:
    idx = {n[len(s) + 1:]: i for n, i in index.items() if n.startswith(s + '_') and
           max((a for a in arrays if n.startswith(a + '_')), key=len) == s}
    names = [None] * len(arrays[s])
    for a, i in idx.items(): names[i] = a.replace('android_', 'android:', 1) if a.startswith('android_') else a
    for i, v in enumerate(arrays[s]):
        if v in attr_by_id: names[i] = attr_by_id[v]
    styleable[s] = names
    pins['attr'].update({a: v for a, v in zip(names, arrays[s]) if v >> 24 == 0x7f})  # attrs only the arrays name
# ---- names the code uses ------------------------------------------------------------------------
uses, sources = set(), {}
pq = re.compile(r'((?:[a-z_]\w*\.)*)R([.$])(' + T + r')\.(\w+)')
for root in ('001_im/src/main/java', '002_com/src/main/java'):
    for f in glob.glob(J(repo, root, '**/*.*'), recursive=True):
        if not f.endswith(('.java', '.kt')) or os.path.basename(f).startswith('R$'): continue
        s = open(f, encoding='utf-8', errors='replace').read(); sources[f] = s
        libr = re.search(r'^import\s+(androidx|com\.google\.android\.material)[\w.]*\.R\s*;?\s*$', s, re.M) and \
            not re.search(r'^import\s+(im|cn|com\.netease|com\.pushsdk)[\w.]*\.R\s*;?\s*$', s, re.M)
        for m in pq.finditer(s):
            q = m.group(1).rstrip('.')
            if q.startswith(LIBS) or (not q and m.group(2) == '.' and libr): continue
            uses.add((m.group(3), m.group(4)))
        for pk, a in re.findall(r'import\s+([\w.]+)\.R\s+as\s+(\w+)', s):
            if not pk.startswith(LIBS):
                uses |= set(re.findall(r'\b' + a + r'\.(' + T + r')\.(\w+)', s))
        for t in re.findall(r'^import\s+[\w.]+\.R\.(' + T + r')\s*;?\s*$', s, re.M):
            uses |= {(t, n) for n in re.findall(r'(?<![\w.])' + t + r'\.(\w+)', s)}
uses = {(t, n) for t, n in uses if n != 'class'}

aar = set()
for txt in glob.glob(J(aar_dir, '*/R.txt')):
    aar |= {tuple(l.split()[1:3]) for l in open(txt) if l.strip()}

need = defaultdict(set)          # resources we define
for t, n in uses | {(t, n) for t in pins for n in pins[t]}:
    if (t, n) not in aar and t not in ('layout', 'menu', 'styleable'): need[t].add(n)

def esc(s): return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')
def write(rel, text):
    os.makedirs(os.path.dirname(J(RES, rel)), exist_ok=True)
    open(J(RES, rel), 'w', encoding='utf-8').write(text)
def values(rel, lines):
    write(rel, '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    %s\n' % l for l in lines) + '</resources>\n')
def colour(name, salt=''):
    h = hashlib.md5((salt + name).encode()).digest()
    return '#%02X%02X%02X' % (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160)
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'

# ---- public.xml + ids.xml -----------------------------------------------------------------------
swap = {0x7f04: 0x7f01, 0x7f01: 0x7f04}
pub = []
for t in sorted(pins):
    for n, v in sorted(pins[t].items(), key=lambda x: x[1]):
        pub.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, n, (swap.get(v >> 16, v >> 16) << 16) | (v & 0xffff)))
values('values/public.xml', pub)
values('values/ids.xml', ['<item type="id" name="%s"/>' % n for n in sorted(need['id'] | set(pins['id']))])

# ---- strings ------------------------------------------------------------------------------------
def call_args(s, i):  # number of top-level arguments from position i (just after a first argument) to ')'
    depth, n, q = 0, 0, None
    while i < len(s):
        c = s[i]
        if q:
            if c == '\\': i += 1
            elif c == q: q = None
        elif c in '"\'': q = c
        elif c in '([{': depth += 1
        elif c in ')]}':
            if depth == 0: return n, i
            depth -= 1
        elif c == ',' and depth == 0: n += 1
        i += 1
    return n, i
def opener(s, i):     # index of the '(' of the call enclosing position i, and the callee name
    depth = 0
    while i > 0:
        i -= 1
        c = s[i]
        if c in ')]}': depth += 1
        elif c in '([{':
            if depth == 0:
                return (i, re.search(r'(\w*)\s*$', s[max(0, i - 60):i]).group(1)) if c == '(' else (None, '')
            depth -= 1
        elif c == ';' and depth == 0: return None, ''
    return None, ''
nargs = defaultdict(int)
ref = re.compile(r'\b(?:R|AppR|SkinR|SmsR)[.$]string\.(\w+)|(?<![\w.])string\.(\w+)')
for f, s in sources.items():
    for m in ref.finditer(s):
        n = m.group(1) or m.group(2)
        o, callee = opener(s, m.start())
        if o is None or s[o + 1:m.start()].strip() and not re.fullmatch(r'[\w.]*', s[o + 1:m.start()].strip()): continue
        k, end = call_args(s, m.end())
        if not re.search(r'getString|getText|format', callee, re.I): continue
        if k == 0:   # String.format(getString(R.string.x), a) / getString(R.string.x).format(a)
            tail = re.match(r'\)\s*\.format\(', s[end:end + 20])
            if tail: k2, _ = call_args(s, end + tail.end()); k = k2 + (0 if s[end + tail.end():].lstrip().startswith(')') else 1)
            else:
                o2, c2 = opener(s, o)
                if o2 is not None and c2 == 'format' and s[o2 + 1:o].strip() in ('', ) or (o2 is not None and c2 == 'format' and re.fullmatch(r'[\w.()]*', s[o2 + 1:o - len(callee)].strip())):
                    k, _ = call_args(s, end + 1)
        nargs[n] = max(nargs[n], k)
DATES = {'date_format1': 'yyyy/MM/dd HH:mm', 'date_format4': 'MM-dd', 'date_format7': 'MM-dd HH:mm',
         'date_format8': 'yyyy-MM-dd HH:mm', 'date_format11': 'yyyy/MM'}   # SimpleDateFormat patterns
def text(n):
    if n.startswith(('auto_gen_', 'agc_')): return n
    if n.startswith('date_format'): return DATES.get(n, 'yyyy-MM-dd')
    words = n.split('_')
    t = ' '.join(w for w in words if w)
    t = t[:1].upper() + t[1:]
    if nargs[n]: t += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(nargs[n]))
    return t
values('values/strings.xml', ['<string name="%s">%s</string>' % (n, esc(text(n))) for n in sorted(need['string'])])

# ---- colours ------------------------------------------------------------------------------------
NAMED = {'white': '#FFFFFF', 'black': '#000000', 'transparent': '#00000000', 'red': '#E53935', 'green': '#2E7D32',
         'blue': '#1E63D6', 'grey': '#9E9E9E', 'gray': '#9E9E9E', 'yellow': '#F9BF59', 'purple': '#6200EE', 'teal': '#03DAC5'}
def colour_of(n):
    hx = re.findall(r'(?:^|_)([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?=_|$)', n)
    if hx: return '#' + hx[-1].upper()
    for w in n.lower().split('_'):
        if w in NAMED: return NAMED[w]
    return colour(n)
cl = []
for n in sorted(need['color']):
    if re.search(r'selector|seletor|selecter', n):
        write('color/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<selector %s>\n'
              '    <item android:state_enabled="false" android:color="#BDBDBD"/>\n'
              '    <item android:state_pressed="true" android:color="%s"/>\n'
              '    <item android:state_selected="true" android:color="%s"/>\n'
              '    <item android:state_checked="true" android:color="%s"/>\n'
              '    <item android:color="%s"/>\n</selector>\n' % (NS, colour(n, 'p'), colour(n, 's'), colour(n, 'c'), colour_of(n)))
    else: cl.append('<color name="%s">%s</color>' % (n, colour_of(n)))
values('values/colors.xml', cl)

# ---- dimens, integers, bools, arrays ------------------------------------------------------------
def dimen(n):
    d = re.findall(r'\d+', n)
    unit = 'sp' if re.search(r'text|font|size_\d|_sp', n) and 'avatar' not in n and not n.startswith('dp_') else 'dp'
    if 'pixel' in n: return '1px'
    return (d[-1] if d else ('48' if re.search(r'height|size|width', n) else '8')) + unit
values('values/dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, dimen(n)) for n in sorted(need['dimen'])])
values('values/integers.xml', ['<integer name="%s">%s</integer>' % (n, 300 if 'duration' in n else 1) for n in sorted(need['integer'])])
values('values/bools.xml', ['<bool name="%s">false</bool>' % n for n in sorted(need['bool'])])
AZ = [chr(c) for c in range(65, 91)]
ARR = {'letter_list': ['↑'] + AZ + ['#'], 'letters_fun_star_abc': ['☆'] + AZ + ['#'],
       'week_days_name': ['Sunday', 'Monday', 'Tuesday', 'Wednesday', 'Thursday', 'Friday', 'Saturday'],
       'week_days_name2': ['Sun', 'Mon', 'Tue', 'Wed', 'Thu', 'Fri', 'Sat']}
values('values/arrays.xml', ['<string-array name="%s">%s</string-array>' % (n, ''.join('<item>%s</item>' % esc(i) for i in ARR.get(n, [n])))
                              for n in sorted(need['array'])])

# ---- attrs and styleables -----------------------------------------------------------------------
# styleables of newer AndroidX (window, appcompat 1.4+) that 002_com's R files forward
for s, a in [('ActivityFilter', 'activityAction activityName'), ('ActivityRule', 'alwaysExpand'), ('AppCompatEmojiHelper', ''),
             ('AppCompatTextView', 'emojiCompatEnabled'), ('CheckedTextView', 'android:checkMark checkMarkCompat checkMarkTint checkMarkTintMode'),
             ('ColorStateListItem', 'lStar'), ('SplitPairFilter', 'primaryActivityName secondaryActivityAction secondaryActivityName'),
             ('SplitPairRule', 'clearTop finishPrimaryWithSecondary finishSecondaryWithPrimary splitLayoutDirection splitMinSmallestWidth splitMinWidth splitRatio'),
             ('SplitPlaceholderRule', 'placeholderActivityName splitLayoutDirection splitMinSmallestWidth splitMinWidth splitRatio')]:
    if any(t == 'styleable' and (n == s or n.startswith(s + '_')) and (t, n) not in aar for t, n in uses):
        styleable[s] = a.split()
al = ['<attr name="%s" format="%s"/>' % (n, fmt(n)) for n in sorted(need['attr'])]
for s in sorted(styleable):
    al.append('<declare-styleable name="%s">%s</declare-styleable>' % (s, ''.join('<attr name="%s"/>' % a for a in styleable[s])))
values('values/attrs.xml', al)

# ---- styles -------------------------------------------------------------------------------------
DIALOG = 'Theme.AppCompat.Light.Dialog'
STYLE = {'MainActionBarTheme': ('Theme.AppCompat.Light.DarkActionBar', {}),
         'TranslucentStyle': ('Theme.AppCompat.Light.NoActionBar', {'android:windowIsTranslucent': 'true', 'android:windowBackground': '@android:color/transparent'}),
         'AlertDialogTheme': ('Theme.AppCompat.Light.Dialog.Alert', {}), 'DatePickerTheme': (DIALOG, {}),
         'BottomDialogTheme': (DIALOG, {'android:windowAnimationStyle': '@style/BottomDialogAnimation'}),
         'GlobleSearchStyle': ('Widget.AppCompat.SearchView', {}), 'sip_meeting_check_box': ('Widget.AppCompat.CompoundButton.CheckBox', {})}
ANIMS = {'BottomDialogAnimation': ('bottom_in', 'bottom_out'), 'BottomInAndOutStyle': ('bottom_in', 'bottom_out'),
         'AnimationUpDown': ('popwindow_animation_in', 'popwindow_animation_out'), 'anim_alarm': ('alarm_in', 'alarm_out')}
sl = []
for n in sorted(need['style']):
    if n in ANIMS:
        items = {'android:windowEnterAnimation': '@anim/' + ANIMS[n][0], 'android:windowExitAnimation': '@anim/' + ANIMS[n][1]}; parent = ''
    elif n.startswith('TextAppearance_Compat_Notification'):
        parent, items = n[:-len('_Media')].replace('_', '.'), {}
    else: parent, items = STYLE.get(n, (DIALOG, {}))
    sl.append('<style name="%s"%s>%s</style>' % (n, ' parent="%s"' % parent if parent else '',
                                                 ''.join('<item name="%s">%s</item>' % kv for kv in items.items())))
values('values/styles.xml', sl)

# ---- art ----------------------------------------------------------------------------------------
def png(path, name, w=48, h=48):
    c = bytes(int(colour(name)[i:i + 2], 16) for i in (1, 3, 5))
    raw = b''.join(b'\0' + c * w for _ in range(h))
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    os.makedirs(os.path.dirname(J(RES, path)), exist_ok=True)
    open(J(RES, path), 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                                  + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
def shape(n, salt='', size=True):
    sz = '<size android:width="24dp" android:height="24dp"/>' if size else ''
    return '<shape%s><solid android:color="%s"/>%s</shape>' % ('' if salt else ' ' + NS, colour(n, salt), sz)
# also those that the image loader draws from a drawable:// address, which takes no shape
BITMAPS = {'system_notice_icon', 'file_assist_head', 'biz_news_logo', 'icon_workflow', 'ic_new_friends', 'avatar_def', 'appaide_app_avatar',
           'ic_customer_service', 'card_unregister_big', 'work_banner', 'icon_work'}
for n in sorted(need['drawable']):
    sized = not re.search(r'bg|background|line|divider|divder|split|frame|mask|holo|bound|rect|radius|round|corner', n)
    if n in BITMAPS: png('drawable/%s.png' % n, n); continue
    if n.startswith('slider_'):
        body = '<layer-list %s><item>%s</item></layer-list>' % (NS, shape(n, 'l').replace('24dp', '32dp' if 'circle' in n else '64dp', 1))
    elif re.search(r'selector|seletor|seletcor|_select$|_selected_bg', n):
        body = ('<selector %s><item android:state_enabled="false">%s</item><item android:state_pressed="true">%s</item>'
                '<item android:state_selected="true">%s</item><item android:state_checked="true">%s</item><item>%s</item></selector>'
                % (NS, shape(n, 'e', sized), shape(n, 'p', sized), shape(n, 's', sized), shape(n, 'c', sized), shape(n, 'd', sized)))
    elif re.search(r'animation_list$|_anim$', n):
        body = '<animation-list %s android:oneshot="false">%s</animation-list>' % (NS, ''.join(
            '<item android:duration="300">%s</item>' % shape(n, str(i)) for i in range(3)))
    else: body = shape(n, size=sized)
    write('drawable/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')
for n in sorted(need['mipmap']): png('mipmap/%s.png' % n, n)
for n in sorted(need['anim']):
    if re.search(r'slide|bottom|top|right|left|popwindow', n) and not re.search(r'stay|no_anim', n):
        out = re.search(r'out', n); axis = 'Y' if re.search(r'bottom|top|popwindow|up', n) else 'X'
        sign = '-' if re.search(r'top|left', n) else ''
        frm, to = ('0', sign + '100%') if out else (sign + '100%', '0')
        body = '<translate %s android:duration="300" android:from%sDelta="%s" android:to%sDelta="%s"/>' % (NS, axis, frm, axis, to)
    else:
        frm, to = ('1.0', '0.0') if 'out' in n else ('0.0', '1.0') if 'in' in n else ('1.0', '1.0')
        body = '<alpha %s android:duration="300" android:fromAlpha="%s" android:toAlpha="%s"/>' % (NS, frm, to)
    write('anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')
def wav(path):   # 0.1 s of 440 Hz, 8 kHz mono 8-bit
    data = bytes(int(128 + 60 * ((i * 440 * 2 // 8000) % 2 * 2 - 1)) for i in range(800))
    os.makedirs(os.path.dirname(J(RES, path)), exist_ok=True)
    open(J(RES, path), 'wb').write(b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' +
                                   struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<I', len(data)) + data)
for n in sorted(need['raw']): wav('raw/%s.wav' % n)
PATHS = ('<paths><root-path name="root" path="."/><files-path name="files" path="."/><cache-path name="cache" path="."/>'
         '<external-path name="external" path="."/><external-files-path name="external_files" path="."/></paths>')
XML = {'backup_rules': '<full-backup-content/>', 'data_extraction_rules': '<data-extraction-rules/>',
       'network_security_config': '<network-security-config><base-config cleartextTrafficPermitted="true"/></network-security-config>',
       'meeting_settings': '<PreferenceScreen/>'}
for n in sorted(need['xml']): write('xml/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n%s\n' % XML.get(n, PATHS))
for n in sorted(need['navigation']):   # aapt v1 knows no res/navigation/: the graph lives in xml/, aliased
    write('xml/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<navigation %s/>\n' % NS)
values('values/navigation.xml', ['<item type="navigation" name="%s">@xml/%s</item>' % (n, n) for n in sorted(need['navigation'])])
for t in sorted(need): print(t, len(need[t]))
for t in ('layout', 'menu'):
    print(t, 'pinned', len(pins[t]), 'used, not pinned, not in AARs:',
          sorted(n for tt, n in uses if tt == t and n not in pins[t] and (t, n) not in aar))
