// Stand-in helper shared by the replacements for the native libraries native-lib-slapshot and
// nativelib-nfiq (not part of the project's sources): plain OpenCV measures of fingerprint ridge
// structure, used by the ridge score (WaveletHasFingerRidgesScorer.getFpScore) and by the NFIQ
// quality level (NFIQUtil).
#pragma once

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <algorithm>
#include <cmath>

namespace ridge {

// Ridge periods of a fingerprint lie between about 0.3 and 0.8 mm; this converts them to pixels.
inline void periodRangePx(double dpi, double& pMin, double& pMax)
{
    if (dpi <= 0) dpi = 500;
    double pxPerMm = dpi / 25.4;
    pMin = std::max(2.5, 0.3 * pxPerMm);
    pMax = std::max(pMin + 1.0, 0.8 * pxPerMm);
}

// Any 8-bit or float image to one channel of float in the 0..255 range.
inline cv::Mat toGrayFloat(const cv::Mat& src)
{
    cv::Mat gray;
    if (src.channels() == 3) cv::cvtColor(src, gray, cv::COLOR_BGR2GRAY);
    else if (src.channels() == 4) cv::cvtColor(src, gray, cv::COLOR_RGBA2GRAY);
    else gray = src;
    cv::Mat f;
    if (gray.depth() == CV_32F || gray.depth() == CV_64F) {
        double mn, mx;
        cv::minMaxLoc(gray, &mn, &mx);
        // Float images in this engine hold 0..1.
        gray.convertTo(f, CV_32F, mx <= 1.0 ? 255.0 : 1.0);
    } else {
        gray.convertTo(f, CV_32F);
    }
    return f;
}

// Fraction of the (windowed, zero-mean) image's spectral energy that lies at ridge frequencies,
// and the standard deviation of the image's ridge-band component (its ridge contrast, in gray
// levels).
inline void bandEnergy(const cv::Mat& grayF, double dpi, double& fraction, double& bandStd)
{
    fraction = 0;
    bandStd = 0;
    if (grayF.rows < 8 || grayF.cols < 8) return;
    double pMin, pMax;
    periodRangePx(dpi, pMin, pMax);

    cv::Mat z = grayF - cv::mean(grayF)[0];
    cv::Mat win;
    cv::createHanningWindow(win, z.size(), CV_32F);
    z = z.mul(win);

    int h = cv::getOptimalDFTSize(z.rows), w = cv::getOptimalDFTSize(z.cols);
    cv::Mat padded;
    cv::copyMakeBorder(z, padded, 0, h - z.rows, 0, w - z.cols, cv::BORDER_CONSTANT, 0);
    cv::Mat spec;
    cv::dft(padded, spec, cv::DFT_COMPLEX_OUTPUT);

    double total = 0, band = 0;
    for (int v = 0; v < h; v++) {
        double fy = (v <= h / 2 ? v : v - h) / (double)h;
        const cv::Vec2f* row = spec.ptr<cv::Vec2f>(v);
        for (int u = 0; u < w; u++) {
            if (u == 0 && v == 0) continue;
            double fx = (u <= w / 2 ? u : u - w) / (double)w;
            double f = std::sqrt(fx * fx + fy * fy);
            double p = row[u][0] * (double)row[u][0] + row[u][1] * (double)row[u][1];
            total += p;
            if (f >= 1.0 / pMax && f <= 1.0 / pMin) band += p;
        }
    }
    if (total <= 0) return;
    fraction = band / total;
    // Parseval: the band's share of the windowed mean square, corrected for the 2-D Hann
    // window's own mean square (0.375 per axis).
    double var = total / ((double)h * w) / ((double)z.rows * z.cols);
    bandStd = std::sqrt(std::max(0.0, fraction * var / (0.375 * 0.375)));
}

// Orientation coherence (0..1) of the gradients of an image block: 1 for parallel ridges, 0 for
// isotropic noise or a flat block.
inline double coherence(const cv::Mat& gx, const cv::Mat& gy)
{
    double gxx = gx.dot(gx), gyy = gy.dot(gy), gxy = gx.dot(gy);
    double s = gxx + gyy;
    if (s <= 1e-6) return 0;
    return std::sqrt((gxx - gyy) * (gxx - gyy) + 4 * gxy * gxy) / s;
}

} // namespace ridge
