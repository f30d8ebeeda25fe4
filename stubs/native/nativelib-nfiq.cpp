// Stand-in for the native library nativelib-nfiq (libnativelib-nfiq.so), NIST's NFIQ fingerprint
// quality, which NFIQUtil loads and which is not in the repository. A plain working replacement
// built with g++ against Debian's OpenCV 4.6, giving an NFIQ-like level from 1 (best) to 5 (worst)
// computed from the image's contrast and ridge clarity:
// the image (8-bit gray, row-major, width x height bytes; NFIQScorer passes the AFIS image scaled to
// 500 dpi, ridges dark on a white background) is cut into blocks of about two ridge periods; blocks
// that are not mostly plain white are foreground; each foreground block scores orientation
// coherence x share of its energy at ridge frequencies x contrast; the mean over the foreground,
// scaled down when the foreground is smaller than a small fingertip, maps to the level.
#include <jni.h>

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

#include <algorithm>
#include <cmath>
#include <vector>

#include "ridge_measures.hpp"

namespace {

int nfiqLevel(const cv::Mat& gray8, int dpi)
{
    if (dpi <= 0) dpi = 500;
    cv::Mat f;
    gray8.convertTo(f, CV_32F);
    double pMin, pMax;
    ridge::periodRangePx(dpi, pMin, pMax);
    int block = std::max(12, (int)std::lround(2 * std::sqrt(pMin * pMax)));

    // Background: plain white areas at least a ridge period across (the AFIS image's background;
    // inside a print a whole period is never white).
    int k = std::max(3, (int)std::lround(pMax)) | 1;
    cv::Mat se = cv::getStructuringElement(cv::MORPH_RECT, cv::Size(k, k));
    cv::Mat background;
    cv::morphologyEx(gray8 >= 250, background, cv::MORPH_OPEN, se);

    cv::Mat gx, gy;
    cv::Sobel(f, gx, CV_32F, 1, 0, 3);
    cv::Sobel(f, gy, CV_32F, 0, 1, 3);

    // Every block that is mostly not background is foreground; flat or noisy ones score 0.
    double sum = 0;
    int fgBlocks = 0;
    for (int y = 0; y + block <= f.rows; y += block) {
        for (int x = 0; x + block <= f.cols; x += block) {
            cv::Rect r(x, y, block, block);
            if (cv::countNonZero(background(r)) * 2 > r.area()) continue;
            fgBlocks++;
            cv::Scalar mean, sd;
            cv::meanStdDev(f(r), mean, sd);
            if (sd[0] < 2) continue;
            double coh = ridge::coherence(gx(r), gy(r));
            double fraction, bandStd;
            ridge::bandEnergy(f(r), dpi, fraction, bandStd);
            double contrast = sd[0] / (sd[0] + 20.0);
            sum += coh * fraction * contrast;
        }
    }
    if (fgBlocks == 0) return 5;
    double q = sum / fgBlocks;
    // A fingertip is about 0.5 x 0.6 inch; less than a third of that is too little to judge.
    double minBlocks = 0.1 * dpi * dpi / (double)(block * block);
    q *= std::min(1.0, fgBlocks / minBlocks);
    if (q >= 0.45) return 1;
    if (q >= 0.33) return 2;
    if (q >= 0.22) return 3;
    if (q >= 0.12) return 4;
    return 5;
}

jint calculate(JNIEnv* env, jbyteArray raw, jint width, jint height, jint dpi)
{
    if (raw == nullptr || width <= 0 || height <= 0) return 5;
    jsize n = env->GetArrayLength(raw);
    if ((long long)width * height > n) return 5;
    try {
        std::vector<uchar> buf((size_t)width * height);
        env->GetByteArrayRegion(raw, 0, (jsize)buf.size(), reinterpret_cast<jbyte*>(buf.data()));
        cv::Mat img(height, width, CV_8U, buf.data());
        return nfiqLevel(img, dpi);
    } catch (const cv::Exception& e) {
        jclass cls = env->FindClass("java/lang/RuntimeException");
        env->ThrowNew(cls, e.what());
        return 5;
    }
}

} // namespace

extern "C" {

JNIEXPORT jint JNICALL
Java_com_zalrinex_android_NFIQUtil_calculateNFIQWithDpi(JNIEnv* env, jclass, jbyteArray raw, jint width,
                                                        jint height, jint dpi)
{
    return calculate(env, raw, width, height, dpi);
}

JNIEXPORT jint JNICALL
Java_com_zalrinex_android_NFIQUtil_calculateNFIQ(JNIEnv* env, jclass, jbyteArray raw, jint width, jint height)
{
    return calculate(env, raw, width, height, 500);
}

} // extern "C"
