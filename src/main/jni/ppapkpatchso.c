/*
 * libppapkpatchso: the native side of com.lib.common.tool.PPIncrementalUpdate.
 *
 * mergeApkPatch(oldApk, patch, newApk) applies a bsdiff patch (format "BSDIFF40": a 32-byte
 * header, then bzip2-compressed control, diff and extra blocks) to oldApk and writes newApk.
 * It answers with JSON read by PPIncrementalUpdate.Result: {"errorCode":0,"subError":0,"message":""}
 * on success; a nonzero errorCode on failure (subError tells the step).
 * getFileFeature is not used by the app and answers a ZffRffBean with result -1.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libppapkpatchso.so ppapkpatchso.c -lbz2
 */
#include <jni.h>
#include <bzlib.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum {
    SUB_OLD_READ = 1,   /* old file missing or unreadable */
    SUB_PATCH_READ = 2, /* patch file missing or unreadable */
    SUB_PATCH_BAD = 3,  /* not a bsdiff patch, or corrupt */
    SUB_NEW_WRITE = 4,  /* output file cannot be written */
    SUB_NO_MEMORY = 5
};

static int64_t offtin(const unsigned char *buf) {
    int64_t y = buf[7] & 0x7F;
    int i;
    for (i = 6; i >= 0; i--) {
        y = y * 256 + buf[i];
    }
    if (buf[7] & 0x80) {
        y = -y;
    }
    return y;
}

static unsigned char *read_file(const char *path, int64_t *size) {
    FILE *f = fopen(path, "rb");
    unsigned char *data;
    long len;
    if (f == NULL) {
        return NULL;
    }
    if (fseek(f, 0, SEEK_END) != 0 || (len = ftell(f)) < 0 || fseek(f, 0, SEEK_SET) != 0) {
        fclose(f);
        return NULL;
    }
    data = malloc(len + 1);
    if (data == NULL || (len > 0 && fread(data, 1, len, f) != (size_t) len)) {
        free(data);
        fclose(f);
        return NULL;
    }
    fclose(f);
    *size = len;
    return data;
}

/* A bzip2 stream over one block of the patch held in memory. */
typedef struct {
    bz_stream strm;
    int ended;
} block_reader;

static int block_open(block_reader *r, unsigned char *data, int64_t len) {
    memset(r, 0, sizeof(*r));
    if (BZ2_bzDecompressInit(&r->strm, 0, 0) != BZ_OK) {
        return -1;
    }
    r->strm.next_in = (char *) data;
    r->strm.avail_in = (unsigned int) len;
    return 0;
}

/* Reads exactly len bytes, or fails. */
static int block_read(block_reader *r, unsigned char *out, int64_t len) {
    while (len > 0) {
        unsigned int chunk = len > 0x40000000 ? 0x40000000 : (unsigned int) len;
        unsigned int in_before = r->strm.avail_in;
        int ret;
        if (r->ended) {
            return -1;
        }
        r->strm.next_out = (char *) out;
        r->strm.avail_out = chunk;
        ret = BZ2_bzDecompress(&r->strm);
        if (ret == BZ_STREAM_END) {
            r->ended = 1;
        } else if (ret != BZ_OK) {
            return -1;
        }
        if (ret == BZ_OK && r->strm.avail_out == chunk && r->strm.avail_in == in_before) {
            return -1; /* no progress: truncated input */
        }
        out += chunk - r->strm.avail_out;
        len -= chunk - r->strm.avail_out;
        if (r->strm.avail_out != 0 && r->ended && len > 0) {
            return -1;
        }
    }
    return 0;
}

static void block_close(block_reader *r) {
    BZ2_bzDecompressEnd(&r->strm);
}

/* Returns 0 on success, else a SUB_* code; *message points at a static text. */
static int bspatch(const char *old_path, const char *patch_path, const char *new_path,
                   const char **message) {
    unsigned char *old = NULL, *patch = NULL, *out = NULL;
    int64_t old_size = 0, patch_size = 0, ctrl_len, diff_len, new_size;
    int64_t old_pos = 0, new_pos = 0, ctrl[3], i;
    unsigned char buf[8];
    block_reader ctrl_r, diff_r, extra_r;
    int opened = 0, result = 0;
    FILE *f;

    old = read_file(old_path, &old_size);
    if (old == NULL) {
        *message = "cannot read old file";
        return SUB_OLD_READ;
    }
    patch = read_file(patch_path, &patch_size);
    if (patch == NULL) {
        free(old);
        *message = "cannot read patch file";
        return SUB_PATCH_READ;
    }
    if (patch_size < 32 || memcmp(patch, "BSDIFF40", 8) != 0) {
        *message = "not a bsdiff patch";
        result = SUB_PATCH_BAD;
        goto done;
    }
    ctrl_len = offtin(patch + 8);
    diff_len = offtin(patch + 16);
    new_size = offtin(patch + 24);
    if (ctrl_len < 0 || diff_len < 0 || new_size < 0
            || ctrl_len > patch_size - 32 || diff_len > patch_size - 32 - ctrl_len) {
        *message = "corrupt patch header";
        result = SUB_PATCH_BAD;
        goto done;
    }
    out = malloc(new_size + 1);
    if (out == NULL) {
        *message = "out of memory";
        result = SUB_NO_MEMORY;
        goto done;
    }
    if (block_open(&ctrl_r, patch + 32, ctrl_len) != 0) {
        *message = "bzip2 init failed";
        result = SUB_NO_MEMORY;
        goto done;
    }
    if (block_open(&diff_r, patch + 32 + ctrl_len, diff_len) != 0) {
        block_close(&ctrl_r);
        *message = "bzip2 init failed";
        result = SUB_NO_MEMORY;
        goto done;
    }
    if (block_open(&extra_r, patch + 32 + ctrl_len + diff_len,
                   patch_size - 32 - ctrl_len - diff_len) != 0) {
        block_close(&ctrl_r);
        block_close(&diff_r);
        *message = "bzip2 init failed";
        result = SUB_NO_MEMORY;
        goto done;
    }
    opened = 1;

    while (new_pos < new_size) {
        for (i = 0; i < 3; i++) {
            if (block_read(&ctrl_r, buf, 8) != 0) {
                *message = "corrupt control block";
                result = SUB_PATCH_BAD;
                goto done;
            }
            ctrl[i] = offtin(buf);
        }
        if (ctrl[0] < 0 || ctrl[1] < 0 || ctrl[0] > new_size - new_pos) {
            *message = "corrupt control block";
            result = SUB_PATCH_BAD;
            goto done;
        }
        /* diff: add old bytes to the diff block's bytes */
        if (block_read(&diff_r, out + new_pos, ctrl[0]) != 0) {
            *message = "corrupt diff block";
            result = SUB_PATCH_BAD;
            goto done;
        }
        for (i = 0; i < ctrl[0]; i++) {
            if (old_pos + i >= 0 && old_pos + i < old_size) {
                out[new_pos + i] += old[old_pos + i];
            }
        }
        new_pos += ctrl[0];
        old_pos += ctrl[0];
        if (ctrl[1] > new_size - new_pos) {
            *message = "corrupt control block";
            result = SUB_PATCH_BAD;
            goto done;
        }
        /* extra: copied as is */
        if (block_read(&extra_r, out + new_pos, ctrl[1]) != 0) {
            *message = "corrupt extra block";
            result = SUB_PATCH_BAD;
            goto done;
        }
        new_pos += ctrl[1];
        old_pos += ctrl[2];
    }

    f = fopen(new_path, "wb");
    if (f == NULL) {
        *message = "cannot write new file";
        result = SUB_NEW_WRITE;
        goto done;
    }
    if ((new_size > 0 && fwrite(out, 1, new_size, f) != (size_t) new_size)) {
        fclose(f);
        remove(new_path);
        *message = "cannot write new file";
        result = SUB_NEW_WRITE;
        goto done;
    }
    if (fclose(f) != 0) {
        remove(new_path);
        *message = "cannot write new file";
        result = SUB_NEW_WRITE;
        goto done;
    }
    *message = "";

done:
    if (opened) {
        block_close(&ctrl_r);
        block_close(&diff_r);
        block_close(&extra_r);
    }
    free(out);
    free(patch);
    free(old);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_lib_common_tool_PPIncrementalUpdate_mergeApkPatch(JNIEnv *env, jclass clazz,
        jstring old_apk, jstring patch_path, jstring new_apk) {
    const char *old_c, *patch_c, *new_c;
    const char *message = "missing argument";
    char json[256];
    int sub = SUB_PATCH_READ;

    if (old_apk != NULL && patch_path != NULL && new_apk != NULL) {
        old_c = (*env)->GetStringUTFChars(env, old_apk, NULL);
        patch_c = (*env)->GetStringUTFChars(env, patch_path, NULL);
        new_c = (*env)->GetStringUTFChars(env, new_apk, NULL);
        sub = bspatch(old_c, patch_c, new_c, &message);
        (*env)->ReleaseStringUTFChars(env, old_apk, old_c);
        (*env)->ReleaseStringUTFChars(env, patch_path, patch_c);
        (*env)->ReleaseStringUTFChars(env, new_apk, new_c);
    }
    snprintf(json, sizeof(json), "{\"errorCode\":%d,\"subError\":%d,\"message\":\"%s\"}",
             sub == 0 ? 0 : 1, sub, message);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jobject JNICALL
Java_com_lib_common_tool_PPIncrementalUpdate_getFileFeature(JNIEnv *env, jclass clazz,
        jstring old_apk, jstring new_apk, jstring patch_path) {
    jclass bean = (*env)->FindClass(env, "com/lib/common/tool/PPIncrementalUpdate$ZffRffBean");
    jmethodID init;
    if (bean == NULL) {
        return NULL;
    }
    init = (*env)->GetMethodID(env, bean, "<init>", "()V");
    if (init == NULL) {
        return NULL;
    }
    return (*env)->NewObject(env, bean, init); /* result stays -1 */
}
