#!/usr/bin/env python3
"""Merges the AARs' manifests into the app's, as Android's manifest merger would, for Robolectric.

usage: merge-manifest.py APP_MANIFEST OUT LIB_MANIFEST...
Adds each library's permissions and application components (activities, services, receivers,
providers, meta-data) that the app does not declare; a component both declare gets the library's
meta-data it lacks (e.g. Firebase's ComponentDiscoveryService, androidx.startup's
InitializationProvider). ${applicationId} becomes the app's package.
"""
import sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def name(element, package):
    n = element.get(A + 'name', '')
    return package + n if n.startswith('.') else n


def key(element, package):
    return element.tag, name(element, package)


app_path, out, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
tree = ET.parse(app_path)
root = tree.getroot()
pkg = root.get('package')
application = root.find('application')
permissions = {e.get(A + 'name') for e in root.findall('uses-permission')}
components = {key(e, pkg): e for e in application}
for lib in libs:
    text = open(lib, encoding='utf-8').read().replace('${applicationId}', pkg)
    lib_root = ET.fromstring(text)
    lib_pkg = lib_root.get('package', '')
    for p in lib_root.findall('uses-permission'):
        if p.get(A + 'name') not in permissions:
            permissions.add(p.get(A + 'name'))
            root.insert(list(root).index(application), p)
    lib_app = lib_root.find('application')
    for e in (lib_app if lib_app is not None else []):
        e.set(A + 'name', name(e, lib_pkg))
        k = key(e, lib_pkg)
        if k not in components:
            components[k] = e
            application.append(e)
            continue
        have = {(c.tag, c.get(A + 'name')) for c in components[k]}
        for c in e:
            if c.tag == 'meta-data' and (c.tag, c.get(A + 'name')) not in have:
                components[k].append(c)
tree.write(out, encoding='utf-8', xml_declaration=True)
