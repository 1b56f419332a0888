#!/usr/bin/env bash
# Called by Maven before compiling: unpacks the AARs that it copied to target/aar, adds their
# classes to target/classes, and links the app's resources with theirs through Debian's aapt into
# target/res.apk, writing R for the app and each library to target/r.
set -e
cd target
res= pkgs=
mkdir -p classes r
for a in aar/*.aar; do
  d=${a%.aar}
  mkdir -p $d && (cd $d && jar xf ../../$a)
  (cd classes && jar xf ../$d/classes.jar)
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages ${pkgs#:} -F res.apk
