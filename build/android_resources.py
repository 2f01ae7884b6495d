#!/usr/bin/env python3
"""The Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).

Usage: android_resources.py LOCAL_MAVEN_REPOSITORY STAGED_OUT_PATTERNS

1. Copies src/main/java to target/java-src, leaving out the files named in STAGED_OUT_PATTERNS.
2. Clears target/classes and kapt's output, then unpacks every AAR that maven-dependency-plugin
   listed, and its classes into target/classes; test-only AARs' classes go to test-classes.
3. Rewrites the AARs' resources into syntax Debian's aapt 1 reads, builds a small "android"
   package with the API 31+ framework names that framework-res.apk (API 29) lacks, and links the
   app's resources with aapt into target/resources.apk and R classes (app and `app` packages).
4. Writes an R class for every library package with the app's ids, and Robolectric's
   test_config.properties.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.prilevex.engmmdictionary"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"


def t(*parts):
    return os.path.join(TARGET, *parts)


def copy_sources(staged):
    patterns = [p.strip() for p in staged.split(",") if p.strip()]
    src, dst = os.path.join(BASE, "src/main/java"), t("java-src")
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if any(fnmatch.fnmatch(rel, p) for p in patterns):
                continue
            os.makedirs(os.path.dirname(os.path.join(dst, rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, name), os.path.join(dst, rel))


def unpack_aars(listing, aar_root):
    """Unpacks each AAR that maven-dependency-plugin listed into aar_root/<file name>."""
    shutil.rmtree(aar_root, ignore_errors=True)
    with open(listing) as f:
        for path in f.read().strip().split(os.pathsep):
            if path:
                with zipfile.ZipFile(path) as z:
                    z.extractall(os.path.join(aar_root, os.path.basename(path)[:-4]))


def unpack_classes(aar_root, out):
    for aar in sorted(glob.glob(os.path.join(aar_root, "*"))):
        for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.endswith("/") and not entry.startswith("META-INF/MANIFEST"):
                            z.extract(entry, out)


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        return re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', m.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S), macros


def library_resources():
    """Copies each AAR's res into target/res/<aar>, in aapt 1's syntax; returns the folders."""
    shutil.rmtree(t("res"), ignore_errors=True)
    folders, macros = [], {}
    aars = sorted(glob.glob(t("aar", "*")))
    for aar in aars:
        res = os.path.join(aar, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = t("res", os.path.basename(aar))
        for root, _, files in os.walk(res):
            for name in files:
                src = os.path.join(root, name)
                dst = os.path.join(out, os.path.relpath(src, res))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if name.endswith(".xml"):
                    with open(src, encoding="utf-8") as f:
                        text = f.read()
                    if os.path.basename(root).startswith("values"):
                        text, found = rewrite_values(text)
                        macros.update(found)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    with open(dst, "w", encoding="utf-8") as f:
                        f.write(text)
                else:
                    shutil.copy2(src, dst)
        folders.append(out)
    for out in folders:  # a macro may be used outside the library that defines it
        for path in glob.glob(os.path.join(out, "**", "*.xml"), recursive=True):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if "@macro/" in text:
                for name, value in macros.items():
                    text = text.replace("@macro/" + name, value)
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)
    return folders


def framework_stub(repo):
    """An "android" package holding lStar and the system_* colours at their real ids."""
    out = t("android-stub")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "res", "values"))
    jar = os.path.join(repo, ANDROID_ALL)
    javap = subprocess.run(["javap", "-constants", "-cp", jar, "android.R$attr", "android.R$color"],
                           capture_output=True, text=True, check=True).stdout
    consts, section = {}, None
    for line in javap.splitlines():
        if "class android.R$" in line:
            section = line.split("android.R$")[1].split()[0]
        m = re.search(r"static final int (\w+) = (-?\d+);", line)
        if m:
            consts[(section, m.group(1))] = int(m.group(2))
    values = ['<attr name="lStar" format="float"/>']
    public = ['<public type="attr" name="lStar" id="0x%08x"/>' % consts[("attr", "lStar")]]
    for (section, name), value in sorted(consts.items()):
        if section == "color" and name.startswith("system_"):
            values.append('<color name="%s">#ff808080</color>' % name)
            public.append('<public type="color" name="%s" id="0x%08x"/>' % (name, value))
    with open(os.path.join(out, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n%s\n%s\n</resources>\n" % ("\n".join(values), "\n".join(public)))
    with open(os.path.join(out, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
                    "-S", os.path.join(out, "res"), "-F", t("android-stub.apk")], check=True)
    return t("android-stub.apk")


def link(folders, stub):
    gen = t("generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--extra-packages", "app",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"), "-S", os.path.join(BASE, "src/main/res")]
    for folder in folders:
        cmd += ["-S", folder]
    cmd += ["-I", stub, "-I", FRAMEWORK, "-F", t("resources.apk"), "-J", gen, "--output-text-symbols", TARGET]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    subprocess.run(cmd, check=True)
    return gen


def library_r_classes(gen):
    ids = {}
    with open(t("R.txt")) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
            ids[(rtype, name)] = (kind, value)
    for aar in sorted(glob.glob(t("aar", "*"))):
        rtxt, manifest = os.path.join(aar, "R.txt"), os.path.join(aar, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.getsize(rtxt) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        if package in (APP_PACKAGE, "app"):
            continue
        types = {}
        for line in open(rtxt):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in ids:
                kind, value = ids[(parts[1], parts[2])]
                value = "new int[] " + value if kind == "int[]" else value
                types.setdefault(parts[1], []).append("        public static %s %s = %s;" % (kind, parts[2], value))
        out = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for rtype, lines in sorted(types.items()):
                f.write("    public static final class %s {\n%s\n    }\n" % (rtype, "\n".join(lines)))
            f.write("}\n")


def main():
    repo, staged = sys.argv[1], sys.argv[2] if len(sys.argv) > 2 else ""
    copy_sources(staged)
    for folder in ("classes", "kapt-output", "generated-sources/kapt", "generated-sources/kaptKotlin", "kaptStubs"):
        shutil.rmtree(t(folder), ignore_errors=True)
    os.makedirs(t("classes"))
    unpack_aars(t("aars.txt"), t("aar"))
    unpack_aars(t("test-aars.txt"), t("aar-test"))
    unpack_classes(t("aar"), t("classes"))
    os.makedirs(t("test-classes", "com", "android", "tools"), exist_ok=True)
    unpack_classes(t("aar-test"), t("test-classes"))
    gen = link(library_resources(), framework_stub(repo))
    library_r_classes(gen)
    with open(t("test-classes", "com", "android", "tools", "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (os.path.join(BASE, "src/main/AndroidManifest.xml"), t("resources.apk"), APP_PACKAGE))


if __name__ == "__main__":
    main()
