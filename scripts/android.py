#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

Maven puts no AAR on a class path, so each AAR that copy-dependencies left in target/aars is unzipped here:
its classes.jar and libs/*.jar into target/classes, its res/ into target/aar-res (with the aapt2-only syntax
rewritten for aapt v1). Then Debian's aapt compiles the app's resources with the libraries' against
framework-res.apk and writes R for the app and every library package, BuildConfig is written, and
test_config.properties tells Robolectric where the manifest and the resource APK are.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
build_type = sys.argv[2] if len(sys.argv) > 2 else "release"
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
res_out = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")
package = "uk.co.mivoza.squash"
framework = "/usr/share/android-framework-res/framework-res.apk"

# Newer platform folders hold attrs and colours that API 29 lacks; Robolectric falls back to the base ones.
NEWER = re.compile(r"-v(3\d|[4-9]\d)\b")


def rewrite(path, in_values):
    text = open(path, encoding="utf-8").read()
    new = text
    if in_values:
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                     r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    else:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(path, "w", encoding="utf-8").write(new)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
            tmp = os.path.join(target, "aar-tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(tmp) as j:
                for entry in j.namelist():
                    if (entry.endswith(".class") and not entry.startswith("META-INF/")) or entry.endswith(".kotlin_module"):
                        j.extract(entry, classes)
            os.remove(tmp)
        manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in names else ""
        rtxt = z.read("R.txt").decode("utf-8").strip() if "R.txt" in names else ""
        pkg = re.search(r'package="([^"]+)"', manifest)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not res and not rtxt:
            return None, None
        dest = os.path.join(res_out, name)
        for n in res:
            folder = n.split("/")[1]
            if NEWER.search(folder):
                continue
            z.extract(n, dest)
            path = os.path.join(dest, n)
            if path.endswith(".xml"):
                rewrite(path, folder.startswith("values"))
    return (os.path.join(dest, "res") if res else None), (pkg.group(1) if pkg and rtxt else None)


def main():
    shutil.rmtree(res_out, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    libs, packages = [], []
    for aar in sorted(os.listdir(aars)):
        if aar.endswith(".aar"):
            res, pkg = unpack(os.path.join(aars, aar))
            if res and os.path.isdir(res):
                libs.append(res)
            if pkg and pkg not in packages and pkg != package:
                packages.append(pkg)

    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for res in libs:
        cmd += ["-S", res]
    cmd += ["-I", framework, "-J", gen, "-F", os.path.join(target, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)

    bc = os.path.join(gen, *package.split("."), "BuildConfig.java")
    os.makedirs(os.path.dirname(bc), exist_ok=True)
    with open(bc, "w") as f:
        f.write("package %s;\n\npublic final class BuildConfig {\n"
                "  public static final String APPLICATION_ID = \"%s\";\n"
                "  public static final String BUILD_TYPE = \"%s\";\n"
                "  public static final boolean DEBUG = %s;\n}\n" % (package, package, build_type,
                                                                  str(build_type == "debug").lower()))

    assets = os.path.join(base, "src/main/assets")
    cfg = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % package)


main()
