#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml, exec-maven-plugin).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aar: its classes.jar (and libs/*.jar)
   go into target/classes, or into target/test-aar-classes for test-only AARs.
2. Copies each AAR's res folder, with the edits Debian's aapt v1 needs, to target/aar-res.
3. Runs aapt once over the app's res and every library's res: R.java for the app and each library
   package (into target/src, beside the sources) and target/app.ap_, the resource table Robolectric loads.
4. Writes com/android/tools/test_config.properties, through which Robolectric finds the app.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
aar_dir = os.path.join(target, "aar")
res_out = os.path.join(target, "aar-res")
gen = os.path.join(target, "r-gen")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_ONLY = ("monitor-",)
PACKAGE = "com.solrinia.instagramdownloader"


def unpack_jar(data, dest):
    with zipfile.ZipFile(data) as z:
        for n in z.namelist():
            # .kotlin_module files let kotlinc find the libraries' top-level functions.
            if (n.endswith(".class") and not n.startswith("META-INF/")) or n.endswith(".kotlin_module"):
                z.extract(n, dest)


def fix_xml(text):
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
    text = re.sub(r'(<attr)\s+format="[^"]*"\s+(name="android:[^"]+")', r"\1 \2", text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    return text.replace('"@id/', '"@+id/')


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 31


packages, res_dirs = [], []
os.makedirs(os.path.join(target, "classes"), exist_ok=True)
for name in sorted(os.listdir(aar_dir)):
    if not name.endswith(".aar"):
        continue
    aar = os.path.join(aar_dir, name)
    dest = os.path.join(target, "test-aar-classes" if name.startswith(TEST_ONLY) else "classes")
    lib_res = os.path.join(res_out, name[:-4])
    stamp = lib_res + ".done"
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        fresh = not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar) \
            or not os.path.isdir(dest)
        if fresh:
            shutil.rmtree(lib_res, ignore_errors=True)
            for n in z.namelist():
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    unpack_jar(z.open(n), dest)
                elif n.startswith("res/") and not n.endswith("/"):
                    folder = n.split("/")[1]
                    if too_new(folder):
                        continue
                    out = os.path.join(lib_res, n[4:])
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    data = z.read(n)
                    if n.endswith(".xml"):
                        data = fix_xml(data.decode("utf-8")).encode("utf-8")
                    with open(out, "wb") as f:
                        f.write(data)
            open(stamp, "w").close()
    if os.path.isdir(lib_res):
        res_dirs.append(lib_res)

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(root, "src/main/res")]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["--auto-add-overlay", "--extra-packages", ":".join(p for p in packages if p != PACKAGE),
        "-I", FRAMEWORK, "-F", os.path.join(target, "app.ap_")]
subprocess.run(cmd, check=True)
shutil.copytree(gen, os.path.join(target, "src"), dirs_exist_ok=True)

props = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(root, "src/main/AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % os.path.join(target, "app.ap_"))
    f.write("android_custom_package=%s\n" % PACKAGE)
