#!/usr/bin/env python3
"""Mends the layouts and menus in res/ in place so that a person sees and can use their views.

gen_layouts.py wrote each layout flat, in id order, every child wrap_content; later hand edits stay.
This pass, run again and again with the same result (python3 build/mend_layouts.py from the root):
- a title bar or Toolbar goes first in its vertical LinearLayout, a search input above the results;
  a list, pager, web view, scroll view or zoomable image (or a group holding one) takes the rest
  (height 0, weight 1); another custom view that draws itself (extends View) gets a fixed size;
- a plain View at wrap_content gets a fixed small size (a line 1dp); one that the code clicks, or
  whose id names a button or text (not a root, content, mask or line), becomes a TextView with the
  words of its id;
- a button or text control with no text that the code gives none gets its string resource (named
  as its id) or the words of its id; an input with no hint gets one the same way;
- an ImageView that the code gives no image gets the plain drawable placeholder_image, and so does an arrow
  (a plain View, or a TextView holding the words of its id) as a 16dp ImageView;
- a menu item titled with its bare id gets a string resource (values/menu_titles.xml, menu_title_<id>).
A layout that an adapter inflates for its rows gets a root as high as its content.
Views are matched to the code by id: the code's lookups, the calls on what they return, helpers
taking the id, click switches on it and ViewBinding fields.
"""
import os
import re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, '001_im/src/main/res')
SRC = [os.path.join(ROOT, d) for d in ('001_im/src/main/java', '002_com/src/main/java')]
A = 'android:'

BIG = ('RecyclerView', 'ListView', 'GridView', 'WebView', 'ViewPager', 'ViewPager2', 'ScrollView',
       'SmartRefreshLayout', 'SwipeRefreshLayout', 'FragmentContainerView')
FILL = ('RecyclerView', 'ListView', 'WebView', 'ZoomableImageView', 'ScaleImageView', 'ZoomImageView',
        'CropImageView', 'UnLockView')
LINE = re.compile(r'(^|_)(line|lines|divider|divder|divier|divide|div|split|sep|underline)\d*($|_)|Line(_full)?$|'
                  r'(divider|line)(_?\w*)$', re.I)
BTNISH = re.compile(r'(^|_)(btn|button|bt|tv|txt|text|opt)(_|$|\d)|^(button|textView|text|tv|btn)[A-Z]|'
                    r'(^|_)(cancel|confirm|ok|close|back|more|copy|delete|clear|search|exit|menu|invite|'
                    r'remove|relogin|reject|create|new|edit|add|save|reset|open|enter|know|quit)(_|$)')
ARROW = re.compile(r'(^|_)arrow(_|$)', re.I)
NOT_TEXT = {'setTextColor', 'setTextSize', 'setTextAppearance', 'setTextIsSelectable', 'setTextDirection',
            'setTextAlignment', 'setTextLocale', 'setTextScaleX', 'setTextCursorDrawable'}
# layouts written by hand after the generator: left as they are
HAND = {'ecp_setting_item', 'fragment_bottom_select_language', 'view_item_language', 'contacts_item', 'contacts_item_70dp',
        'contacts_item_call', 'func_contacts_item', 'global_search_layout', 'contacts_selector', 'contacts_selector_bottom',
        'contact_ecp_profile_card', 'contact_ecp_profile_card_item', 'contact_ecp_profile_card_item_noicon', 'contacts_select_item_with_position',
        'setting_normal_item', 'setting_check_item', 'item_key_value_edit',
        'contacts_item_selector_55dp', 'contacts_item_select_show_all_55dp',
        'contact_ecp_profile_card_more'}
HAND |= {'activity_setting_sms', 'activity_setting_sms_receipt', 'activity_search', 'resend_pop', 'activity_sms_session',
         'activity_session_detail', 'session_team_detail_item', 'activity_status_detail', 'status_detail_item',
         'sms_item', 'sms_session_item', 'search_people_item', 'search_contact_item'}
HAND |= {'dialog_bottom_layout', 'dialog_bottom_call_item'}
CLICK = {'setOnClickListener', 'setOnLongClickListener', 'setOnTouchListener', 'performClick',
         'addOnClickListener', 'addChildClickViewIds', 'setOnCheckedChangeListener', 'click', 'case'}


def scan_code():
    """id -> set of calls made on its view; id -> string resources named where its text is set."""
    calls, strs = {}, {}
    ids_rx = re.compile(r'(?:\bR\s*\.\s*|(?<![\w.])|\b[A-Z]\w*R\s*\.\s*)id\s*\.\s*(\w+)')
    camel = {}
    texts, names = [], []
    for d in SRC:
        for dp, _, fs in os.walk(d):
            for f in fs:
                if f.endswith(('.java', '.kt')) and '$' not in f:
                    texts.append(open(os.path.join(dp, f), encoding='utf-8', errors='replace').read())
                    names.append(f)
    for t in texts:
        vars_ = {}
        for m in ids_rx.finditer(t):
            idn = m.group(1)
            got = calls.setdefault(idn, set())
            ls = t.rfind('\n', 0, m.start()) + 1
            pre = t[ls:m.start()]
            post = t[m.end():m.end() + 300]
            if re.search(r'\bcase\s*$|==\s*$', pre) or re.match(r'\s*(->|==|:)', post):
                got.add('case')
            h = re.search(r'(\w+)\s*\(\s*(?:\w+\s*,\s*)?[\w.]*$', pre)
            if h and not re.match(r'find|get|\w*[Vv]iew$', h.group(1)):
                got.add(h.group(1))
                if h.group(1).startswith('setText') or h.group(1) == 'setText':
                    strs.setdefault(idn, []).extend(re.findall(r'string\s*\.\s*(\w+)', post.split('\n')[0]))
            v = re.search(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*[^=;]*$', pre)
            if v and not re.search(r'\b(if|when|return)\b', pre):
                vars_.setdefault(v.group(1), set()).add(idn)
            c = re.match(r'(?:\s*>?\s*\(\s*)?\s*\)*\s*\)\s*[?!]*\s*\.\s*(\w+)\s*(=(?!=))?', post)
            if c:
                name = c.group(1)
                if name in ('apply', 'run', 'also', 'let'):
                    b = t.find('{', m.end())
                    body = block(t, b)
                    for n in re.findall(r'(?m)^\s*(?:it\.)?(\w+)\s*(?:\(|=(?!=)|\{)', body):
                        got.add(n if n != 'text' else 'text=')
                    if re.search(r'(?m)^\s*text\s*=', body):
                        strs.setdefault(idn, []).extend(re.findall(r'string\s*\.\s*(\w+)', body))
                else:
                    got.add(name + ('=' if c.group(2) else ''))
                    if name.startswith('setText') or (name == 'text' and c.group(2)):
                        st = post[c.end():c.end() + 200].split(';')[0]
                        strs.setdefault(idn, []).extend(re.findall(r'string\s*\.\s*(\w+)', st)[-1:])
        for var, idset in vars_.items():
            if len(var) < 2 or var in ('it', 'this', 'view', 'v', 'id'):
                continue
            found = set()
            for m in re.finditer(r'\b%s\s*[?!]*\s*\.\s*(\w+)\s*(=(?!=))?' % re.escape(var), t):
                found.add(m.group(1) + ('=' if m.group(2) else ''))
            if re.search(r'[(,]\s*(?:this\.)?%s\s*[,)]' % re.escape(var), t):
                found.add('arg')
            if re.search(r'\b%s\s*[?!]*\s*\.\s*apply\s*\{[^}]*\btext\s*=' % re.escape(var), t):
                found.add('text=')
            for idn in idset:
                calls[idn] |= found
    # list rows: layouts inflated where an adapter makes its views, or named items in adapter/holder files
    rows = set()
    for f, t in zip(names, texts):
        holder = re.search(r'Adapter|Holder|Item', f)
        for m in re.finditer(r'R\s*\.\s*layout\s*\.\s*(\w+)', t):
            decl = re.findall(r'(?:public|protected|private|fun)\s+(?:[\w<>\[\],.? ]+\s+)?(\w+)\s*\(',
                              t[max(0, m.start() - 3000):m.start()])
            meth = decl and decl[-1] in ('onCreateViewHolder', 'getView', 'newView', 'getChildView', 'getGroupView',
                                         'getResId', 'getLayoutId', 'getContentResId', 'getLayoutResId', 'getItemLayout')
            in_list = holder and ('item' in m.group(1) or re.match(r'\s*,\s*(parent|viewGroup)\b', t[m.end():]))
            if (meth or in_list) and not re.search(r'activity|fragment|dialog', m.group(1)):
                rows.add(m.group(1))
    # ViewBinding fields: binding.tvTitle.setText(...)
    for t in texts:
        for m in re.finditer(r'\.\s*([a-z]+[A-Z]\w*)\s*[?!]*\s*\.\s*(\w+)\s*(=(?!=))?', t):
            camel.setdefault(m.group(1), set()).add(m.group(2) + ('=' if m.group(3) else ''))
    return calls, strs, camel, rows


def block(t, b):
    if b < 0:
        return ''
    depth = 0
    for i in range(b, min(len(t), b + 5000)):
        if t[i] == '{':
            depth += 1
        elif t[i] == '}':
            depth -= 1
            if depth == 0:
                return t[b:i]
    return t[b:b + 5000]


class Node:
    def __init__(self, tag, s, e, parent):
        self.tag, self.s, self.e, self.parent = tag, s, e, parent
        self.kids, self.end = [], e

    def attrs(self, text):
        return dict(re.findall(r'([\w:]+)\s*=\s*"([^"]*)"', text[self.s:self.e]))


TAG = re.compile(r'<!--.*?-->|<\?.*?\?>|<(/?)([\w.:$]+)((?:[^>"]|"[^"]*")*?)(/?)>', re.S)


def parse(text):
    root = Node(None, 0, 0, None)
    cur = root
    for m in TAG.finditer(text):
        if not m.group(2):
            continue
        if m.group(1):
            cur.end = m.end()
            cur = cur.parent
            continue
        n = Node(m.group(2), m.start(), m.end(), cur)
        cur.kids.append(n)
        if not m.group(4):
            cur = n
    return root


def walk(n):
    for k in n.kids:
        yield k
        yield from walk(k)


def short(tag):
    return tag.split('.')[-1].split('$')[-1]


def words(idn):
    w = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', idn).lower().split('_')
    keep = [x for x in w if x and x not in ('tv', 'txt', 'btn', 'bt', 'button', 'text', 'view', 'textview',
                                           'iv', 'cb', 'ck', 'rb', 'et', 'ed', 'sw', 'checkbox', 'layout')]
    return ' '.join(keep or w)


def vertical(n, text):
    return n and n.tag and short(n.tag) in ('LinearLayout', 'RadioGroup') and \
        n.attrs(text).get(A + 'orientation') == 'vertical'


def horizontal(n, text):
    return n and n.tag and short(n.tag) in ('LinearLayout', 'RadioGroup') and \
        n.attrs(text).get(A + 'orientation', 'horizontal') == 'horizontal'


def holds_big(n):
    return any(short(k.tag) in BIG or short(k.tag).endswith(FILL) for k in walk(n))


def set_attr(tagtext, name, value):
    """Sets or adds one attribute in a start tag, in the file's style (one attribute a line)."""
    rx = re.compile(r'(\s)%s="[^"]*"' % re.escape(name))
    if rx.search(tagtext):
        return rx.sub(lambda m: m.group(1) + '%s="%s"' % (name, value), tagtext, count=1)
    ind = re.search(r'\n([ \t]*)[\w:]+=', tagtext)
    sep = '\n' + ind.group(1) if ind else ' '
    close = '/>' if tagtext.endswith('/>') else '>'
    body = tagtext[:-len(close)].rstrip()
    trail = tagtext[len(body):-len(close)]
    return body + sep + '%s="%s"' % (name, value) + (trail if trail else ('' if close == '>' else ' ')) + close


class Mender:
    def __init__(self):
        self.calls, self.strs, self.camel, self.rows = scan_code()
        self.strings, self.bases = set(), {}
        for f in os.listdir(os.path.join(RES, 'values')):
            if f != 'menu_titles.xml':
                self.strings |= set(re.findall(r'<string name="(\w+)"',
                                               open(os.path.join(RES, 'values', f), encoding='utf-8').read()))

    def base(self, tag, depth=0):
        """The framework class that a custom view class extends, read from its source."""
        if tag not in self.bases:
            self.bases[tag] = None
            for d in SRC + [os.path.join(ROOT, 'stubs')]:
                for ext in ('.java', '.kt'):
                    f = os.path.join(d, tag.replace('.', '/') + ext)
                    if os.path.exists(f):
                        t = open(f, encoding='utf-8', errors='replace').read()
                        c = tag.split('.')[-1]
                        m = re.search(r'class\s+%s\b[^{]*?(?:extends\s+|\)\s*:\s*)([\w.]+)' % c, t) or \
                            re.search(r'class\s+%s\s*:\s*([\w.]+)' % c, t)
                        if m:
                            sup = m.group(1)
                            imp = re.search(r'import\s+([\w.]*\.%s)\b' % sup, t)
                            sup = imp.group(1) if imp else (sup if '.' in sup else tag.rsplit('.', 1)[0] + '.' + sup)
                            self.bases[tag] = self.base(sup, depth + 1) if depth < 8 else None
                            if self.bases[tag] is None and not os.path.exists(os.path.join(d, sup.replace('.', '/') + ext)):
                                self.bases[tag] = sup.split('.')[-1]
        return self.bases[tag]

    def did(self, idn):
        got = set(self.calls.get(idn, ()))
        c = re.sub(r'_(\w)', lambda m: m.group(1).upper(), idn)
        if c != idn:
            got |= self.camel.get(c, set())
        return got

    def gives_text(self, idn):
        return any(x in ('text=', 'append', 'arg') or (x.startswith('setText') and x not in NOT_TEXT)
                   or x.startswith('setHtml') for x in self.did(idn))

    def gives_image(self, idn):
        return any(x == 'arg' or re.search(r'(?i)^set(image|background)|load|avatar|bitmap|drawable|^display', x)
                   for x in self.did(idn))

    def clicked(self, idn):
        return bool(self.did(idn) & CLICK)

    def label(self, idn, hint=False):
        for n in ([idn + '_hint', 'hint_' + idn] if hint else []) + [idn]:
            if n in self.strings:
                return '@string/' + n
        named = [s for s in self.strs.get(idn, []) if s in self.strings]
        if named and not hint:
            return '@string/' + named[-1]
        return words(idn)

    def mend(self, text, name=''):
        if name in self.rows:
            # a list row: as high as its content, not the list's whole height
            root = parse(text).kids[0]
            if root.attrs(text).get(A + 'layout_height') == 'match_parent':
                text = text[:root.s] + set_attr(text[root.s:root.e], A + 'layout_height', 'wrap_content') + text[root.e:]
        for _ in range(20):
            moved = self.move_bars(text)
            if moved == text:
                break
            text = moved
        root = parse(text)
        edits = []
        for n in walk(root):
            st = text[n.s:n.e]
            new = self.mend_tag(n, st, text)
            if new != st:
                edits.append((n.s, n.e, new))
        for s, e, new in reversed(edits):
            text = text[:s] + new + text[e:]
        return text

    def move_bars(self, text):
        root = parse(text)
        for n in walk(root):
            a = n.attrs(text)
            idn = a.get(A + 'id', '').split('/')[-1]
            p = n.parent
            if short(n.tag).endswith(('EditText', 'SearchView')) and 'search' in idn.lower() and vertical(p, text):
                # a search input goes above the results that take the rest
                big = [k for k in p.kids if A + 'layout_weight' in k.attrs(text)]
                if big and p.kids.index(big[0]) < p.kids.index(n):
                    first = big[0]
                else:
                    continue
            elif not (short(n.tag).endswith('Toolbar') or idn in ('toolbar', 'titlebar', 'title_bar', 'action_bar')):
                continue
            elif not vertical(p, text) or p.kids[0] is n:
                continue
            else:
                first = p.kids[0]
            ls = text.rfind('\n', 0, n.s) + 1
            le = text.find('\n', n.end)
            le = len(text) if le < 0 else le + 1
            chunk = text[ls:le]
            fs = text.rfind('\n', 0, first.s) + 1
            return text[:fs] + chunk + text[fs:ls] + text[le:]
        return text

    def mend_tag(self, n, st, text):
        a = n.attrs(text)
        idn = a.get(A + 'id', '').split('/')[-1]
        tag, sh, p = n.tag, short(n.tag), n.parent
        vp, hp = vertical(p, text), horizontal(p, text)
        h, w = a.get(A + 'layout_height'), a.get(A + 'layout_width')
        if '.' in tag and not n.kids and not sh.endswith(FILL) and self.base(tag) in ('View', 'SurfaceView', 'TextureView'):
            # a drawn custom view measures as much room as it gets: give it a fixed size
            for k, v in ((A + 'layout_height', h), (A + 'layout_width', w)):
                if v == 'wrap_content' or (v == 'match_parent' and (vp if 'height' in k else hp)):
                    st = set_attr(st, k, '40dp')
            return st
        if tag in ('View', 'TextView') and ARROW.search(idn) and not n.kids and \
                (tag == 'View' or a.get(A + 'text') == words(idn)):
            # an arrow is a small image, not words
            st = re.sub(r'\s+android:(text|padding|textColor)="[^"]*"', '', '<ImageView' + st[len('<' + tag):])
            if A + 'layout_weight' not in a:
                st = set_attr(set_attr(st, A + 'layout_width', '16dp'), A + 'layout_height', '16dp')
            return set_attr(st, A + 'src', '@drawable/placeholder_image')
        if tag == 'View' and idn and not n.kids:
            plain = LINE.search(idn) or words(idn).endswith('root') or words(idn) in ('content', 'item', 'mask', 'bg', 'cover')
            if idn == 'textViewAlreadyRead' or (not plain and (self.clicked(idn) or BTNISH.search(idn))):
                st = set_attr('<TextView' + st[len('<View'):], A + 'text', self.label(idn))
                if h in ('wrap_content', 'match_parent') and vp:
                    st = set_attr(st, A + 'layout_height', 'wrap_content')
                st = set_attr(st, A + 'padding', '8dp')
                return set_attr(st, A + 'textColor', '#FF000000')
            size = '1dp' if LINE.search(idn) else '8dp'
            if h in ('wrap_content', 'match_parent') and (h == 'wrap_content' or vp) and not hp:
                st = set_attr(st, A + 'layout_height', size)
            if w in ('wrap_content', 'match_parent') and (w == 'wrap_content' or hp):
                st = set_attr(st, A + 'layout_width', size if hp else 'match_parent')
            return st
        if vp and h in ('wrap_content', 'match_parent') and A + 'layout_weight' not in a and \
                (sh in BIG or sh.endswith(FILL) or (n.kids and holds_big(n))):
            st = set_attr(set_attr(st, A + 'layout_height', '0dp'), A + 'layout_weight', '1')
        if not idn:
            return st
        edit = sh.endswith(('EditText', 'AutoCompleteTextView'))
        if edit:
            if A + 'hint' not in a:
                st = set_attr(st, A + 'hint', self.label(idn, hint=True))
        elif (sh.endswith(('TextView', 'Button', 'CheckBox', 'Switch', 'SwitchCompat', 'RadioButton'))
              or sh in ('ToggleButton', 'CheckedTextView', 'Chronometer')) and not sh.endswith('ImageButton'):
            given, shown = self.gives_text(idn), sh != 'TextView' and not sh.endswith('TextView') or self.clicked(idn)
            reads = self.did(idn) & {'getText', 'text'}
            plain = words(idn).split()[-1] in ('bg', 'background', 'mask', 'cover', 'line', 'divider', 'dot', 'space')
            if A + 'text' not in a and not plain and not (reads and given) and (not given or shown):
                st = set_attr(st, A + 'text', self.label(idn))
        elif sh.endswith(('ImageView', 'ImageButton')) and not n.kids:
            if A + 'src' not in a and A + 'background' not in a and not self.gives_image(idn):
                st = set_attr(st, A + 'src', '@drawable/placeholder_image')
        return st


def main():
    m = Mender()
    changed = 0
    ld = os.path.join(RES, 'layout')
    for f in sorted(os.listdir(ld)):
        path = os.path.join(ld, f)
        if f[:-4] in HAND:
            continue
        text = open(path, encoding='utf-8').read()
        new = m.mend(text, f[:-4])
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
            changed += 1
    titles = {}
    md = os.path.join(RES, 'menu')
    for f in sorted(os.listdir(md)):
        path = os.path.join(md, f)
        text = open(path, encoding='utf-8').read()

        def title(mt):
            idn, t = mt.group(1), mt.group(2)
            if t != idn:
                return mt.group(0)
            name = idn if idn in m.strings else 'menu_title_' + idn
            if name not in m.strings:
                titles[name] = words(idn)
            return mt.group(0).replace('title="%s"' % t, 'title="@string/%s"' % name)
        new = re.sub(r'<item android:id="@\+id/(\w+)" android:title="([^"@]*)"', title, text)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
            changed += 1
    mt = os.path.join(RES, 'values', 'menu_titles.xml')
    if os.path.exists(mt):
        titles.update(re.findall(r'<string name="(\w+)">([^<]*)<', open(mt, encoding='utf-8').read()))
    if titles:
        with open(mt, 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for k in sorted(titles):
                f.write('    <string name="%s">%s</string>\n' % (k, titles[k]))
            f.write('</resources>\n')
    print('files changed', changed)


if __name__ == '__main__':
    main()
