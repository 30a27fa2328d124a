#!/usr/bin/env python3
"""Writes an aapt public.xml that pins each resource in res/ to the id the committed R.java gives it.

Usage: public_ids.py R.java RES_DIR OUT_XML. Every R.id is declared (an id needs no file); other types are
pinned only where res/ holds the resource, since aapt refuses a <public> line for a missing one."""
import os, re, sys
from xml.sax.saxutils import quoteattr

r_java, res_dir, out = sys.argv[1:4]
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (0x7f[0-9a-fA-F]{6});', line)
    if m and kind != 'styleable':
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

present = {}  # (type, R name) -> name as written in res/
for folder in sorted(os.listdir(res_dir)):
    base = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res_dir, folder))):
        path = os.path.join(res_dir, folder, f)
        if base != 'values':
            name = f.split('.')[0]
            present[(base, name)] = name
            continue
        text = open(path, encoding='utf-8').read()
        for tag, name in re.findall(r'<(\w[\w-]*)\s[^>]*?name="([^"]+)"', text):
            if tag in ('item', 'public') or '/' in name:
                m = re.search(r'<item\s+[^>]*type="(\w+)"[^>]*name="%s"' % re.escape(name), text) if tag == 'item' else None
                if not m:
                    continue
                tag = m.group(1)
            tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
            if tag:
                present[(tag, name.replace('.', '_'))] = name

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for name, value in sorted(ids.get('id', {}).items()):
    lines.append('  <item type="id" name=%s/>' % quoteattr(name))
    lines.append('  <public type="id" name=%s id="%s"/>' % (quoteattr(name), value))
for kind, names in sorted(ids.items()):
    if kind == 'id':
        continue
    for rname, value in sorted(names.items()):
        if (kind, rname) in present:
            lines.append('  <public type="%s" name=%s id="%s"/>' % (kind, quoteattr(present[(kind, rname)]), value))
lines.append('</resources>')
os.makedirs(os.path.dirname(out), exist_ok=True)
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
