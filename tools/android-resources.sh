#!/usr/bin/env bash
# Unpacks the support library's AARs and the PullToRefresh apklib that Maven copied into
# target/android-libs, puts their classes on the class path, and runs aapt to make R and
# target/resources.ap_ for Robolectric.
set -euo pipefail
base=$1
t=$base/target
libs=$t/android-libs
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
if [ ! -f "$libs/.unpacked" ]; then
  for f in "$libs"/*.aar "$libs"/*.apklib; do
    d=${f%.*}
    case "$f" in *.apklib) d=$libs/pulltorefresh ;; esac
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      case "$(basename "$d")" in
        androidx.test*) unzip -qo "$jar" -d "$t/test-classes" ;;
        *) unzip -qo "$jar" -d "$t/classes" ;;
      esac
    done
  done
  # The app has its own PullToRefreshScrollView (over its MyScrollView): drop the library's copy.
  rm -f "$libs/pulltorefresh/src/com/handmark/pulltorefresh/library/PullToRefreshScrollView.java"
  # The app's variant of OnRefreshListener2 is told when the pull-down header starts showing and
  # when it is put away again.
  perl -0pi -e 's/(public void onPullUpToRefresh\(final PullToRefreshBase<V> refreshView\);)/$1\n\t\tpublic default void onPullDownToRefreshStart() {}\n\t\tpublic default void onPullDownToRefreshStop() {}/;
    s/(\t\t\t\tmHeaderLayout\.pullToRefresh\(\);)/$1\n\t\t\t\tif (null != mOnRefreshListener2) mOnRefreshListener2.onPullDownToRefreshStart();/;
    s/(\t\tmFooterLayout\.reset\(\);\n)/$1\t\tif (null != mOnRefreshListener2) mOnRefreshListener2.onPullDownToRefreshStop();\n/' \
    "$libs/pulltorefresh/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java"
  touch "$libs/.unpacked"
fi
res=(); pkgs=()
for d in "$libs"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  case "$(basename "$d")" in androidx.test*) continue ;; esac
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zalvania.toutime
PROPS
