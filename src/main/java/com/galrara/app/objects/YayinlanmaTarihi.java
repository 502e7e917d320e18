package com.galrara.app.objects;

/**
 * Type of the "yayinlanma_tarihi" custom attribute in CustomAttributes. Nothing reads its content, so it
 * declares no fields; Gson accepts any JSON object for it.
 */
public class YayinlanmaTarihi {
}
