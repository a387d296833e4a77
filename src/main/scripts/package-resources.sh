#!/usr/bin/env bash
# Compiles the manifest and res into target/resources.ap_ with aapt, the ids kept at R.java's values.
set -euo pipefail
mkdir -p target/public/values
{
  echo '<resources>'
  awk '/static final class/ { type = $5 }
    /static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, $6 }' src/main/java/com/garvaza/soberchallenge/R.java
  echo '</resources>'
} > target/public/values/public.xml
exec aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/public --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
