#!/usr/bin/env python3
"""Builds src/main/assets/data/mtrip.sqlite (a zip holding the SQLite file mtrip.sqlite) from mtrip.sql."""
import os
import sqlite3
import zipfile

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'data', 'mtrip.sqlite')
tmp = os.path.join(here, 'mtrip.sqlite.tmp')

if os.path.exists(tmp):
    os.remove(tmp)
db = sqlite3.connect(tmp)
with open(os.path.join(here, 'mtrip.sql'), encoding='utf-8') as f:
    db.executescript(f.read())
db.commit()
db.execute('VACUUM')
db.close()

os.makedirs(os.path.dirname(out), exist_ok=True)
with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
    info = zipfile.ZipInfo('mtrip.sqlite', date_time=(2020, 1, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_DEFLATED
    with open(tmp, 'rb') as f:
        z.writestr(info, f.read())
os.remove(tmp)
print('wrote', os.path.normpath(out))
