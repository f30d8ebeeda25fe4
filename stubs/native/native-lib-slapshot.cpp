// Stand-in for the native library native-lib-slapshot (libnative-lib-slapshot.so), which the
// engine loads in Bootstrapper and which is not in the repository. A plain working replacement
// built with g++ against Debian's OpenCV 4.6 (the build behind libopencv-java, so a Mat address
// from Java is a cv::Mat*). It holds exactly the natives the Java code declares:
//   FingerDetectionProcess.fpDetectReducedFromJNI / removeBackground / generateDynamicFingerGuideJNI
//   WaveletRidgeExtractor.extractRidgeDetail
//   WaveletHasFingerRidgesScorer.getFpScore
//   DetectCircleTask.detectCircleFromYUV
// Every answer is computed from the image given (threshold, contours, filters, Hough circles).
//
// Inputs, as the Java callers give them:
// - finger detection / background removal / guide: the reduced-scale upright frame (REDUCED_SCALE,
//   0.07) as an 8-bit BGR Mat (3 or 4 channels), fingers pointing up, on a background that differs
//   from the skin in brightness or redness. fMul is that scale and dpi the full-scale dpi; the
//   fingertip boxes come back in full-scale pixels (reduced / fMul).
// - ridge extraction: the full-scale grayscale image (CV_32F 0..1 or 8-bit), the reduced
//   background-removed BGR image (black = background; may be empty) and the fingertip box in
//   full-scale pixels; the output is a CV_8UC3 image of the box's size (ridges dark on white after
//   inversion, background white).
// - ridge score: an 8-bit gray crop of a finger and its dpi; the result is 0 (no ridges) .. 1.
// - circle: the NV21 frame as a CV_8UC1 Mat of (height * 3 / 2) rows and width columns; radii
//   between minEvaluateSize and maxEvaluateSize widened by squareTolerance are searched.
// Not used: validateThumbAndAdjust, toSave and the ridge model file (debug prints to stderr).
#include <jni.h>

#include <opencv2/core.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>

#include <algorithm>
#include <cmath>
#include <cstdio>
#include <string>
#include <vector>

#include "ridge_measures.hpp"

namespace {

void throwJava(JNIEnv* env, const char* msg)
{
    jclass cls = env->FindClass("org/opencv/core/CvException");
    if (cls == nullptr) {
        env->ExceptionClear();
        cls = env->FindClass("java/lang/RuntimeException");
    }
    env->ThrowNew(cls, msg);
}

int odd(double v)
{
    int k = std::max(1, (int)std::lround(v));
    return k % 2 == 0 ? k + 1 : k;
}

// ---------------------------------------------------------------------------------------------
// Finger segmentation on the reduced frame
// ---------------------------------------------------------------------------------------------

// Otsu split of one channel. Returns the contrast between the two classes; bin is 255 where the
// channel is above the threshold.
double otsuSplit(const cv::Mat& ch, cv::Mat& bin)
{
    cv::threshold(ch, bin, 0, 255, cv::THRESH_BINARY | cv::THRESH_OTSU);
    int n1 = cv::countNonZero(bin);
    if (n1 == 0 || n1 == (int)ch.total()) return 0;
    double m1 = cv::mean(ch, bin)[0];
    double m0 = cv::mean(ch, 255 - bin)[0];
    return std::fabs(m1 - m0);
}

// Share of the frame's border pixels that are set.
double borderShare(const cv::Mat& bin)
{
    int set = 0, total = 0;
    for (int x = 0; x < bin.cols; x++) {
        set += bin.at<uchar>(0, x) ? 1 : 0;
        set += bin.at<uchar>(bin.rows - 1, x) ? 1 : 0;
        total += 2;
    }
    for (int y = 0; y < bin.rows; y++) {
        set += bin.at<uchar>(y, 0) ? 1 : 0;
        set += bin.at<uchar>(y, bin.cols - 1) ? 1 : 0;
        total += 2;
    }
    return total ? set / (double)total : 0;
}

// The hand (fingers) as a 0/255 mask. The brightness or the redness channel, whichever separates
// two classes more clearly, is split by Otsu; the class that holds most of the frame's border is
// the background. Blobs smaller than a quarter-inch square are dropped and holes are filled.
cv::Mat segmentHand(const cv::Mat& img, double reducedDpi)
{
    cv::Mat bgr;
    if (img.channels() == 4) cv::cvtColor(img, bgr, cv::COLOR_RGBA2BGR);
    else if (img.channels() == 1) cv::cvtColor(img, bgr, cv::COLOR_GRAY2BGR);
    else bgr = img;
    if (bgr.depth() != CV_8U) bgr.convertTo(bgr, CV_8U);

    cv::Mat gray, ycrcb, cr;
    cv::cvtColor(bgr, gray, cv::COLOR_BGR2GRAY);
    cv::cvtColor(bgr, ycrcb, cv::COLOR_BGR2YCrCb);
    cv::extractChannel(ycrcb, cr, 1);
    int k = odd(std::max(3.0, 0.04 * reducedDpi));
    cv::GaussianBlur(gray, gray, cv::Size(k, k), 0);
    cv::GaussianBlur(cr, cr, cv::Size(k, k), 0);

    cv::Mat binGray, binCr;
    double cGray = otsuSplit(gray, binGray);
    double cCr = otsuSplit(cr, binCr);
    // Redness differences are smaller in value than brightness ones, so weight them up.
    cv::Mat mask = (cCr * 2.5 > cGray) ? binCr : binGray;
    double contrast = std::max(cGray, cCr * 2.5);
    cv::Mat empty = cv::Mat::zeros(img.size(), CV_8U);
    // A plain frame: no two classes to tell apart.
    if (contrast < 25) return empty;
    if (borderShare(mask) > 0.5) mask = 255 - mask;

    int m = odd(std::max(3.0, 0.06 * reducedDpi));
    cv::Mat se = cv::getStructuringElement(cv::MORPH_ELLIPSE, cv::Size(m, m));
    cv::morphologyEx(mask, mask, cv::MORPH_OPEN, se);
    cv::morphologyEx(mask, mask, cv::MORPH_CLOSE, se);

    std::vector<std::vector<cv::Point>> contours;
    cv::findContours(mask, contours, cv::RETR_EXTERNAL, cv::CHAIN_APPROX_SIMPLE);
    double minArea = std::max(9.0, (0.25 * reducedDpi) * (0.25 * reducedDpi));
    cv::Mat out = empty;
    for (size_t i = 0; i < contours.size(); i++) {
        if (cv::contourArea(contours[i]) >= minArea)
            cv::drawContours(out, contours, (int)i, cv::Scalar(255), cv::FILLED);
    }
    return out;
}

struct Tip {
    int x;          // column of the fingertip (reduced)
    int top;        // row of the fingertip (reduced)
    int prominence; // depth of the notch that separates it from higher fingertips
    int runL, runR; // the finger's columns one finger-width below the tip
    cv::Rect box;   // fingertip box (reduced)
    bool spread;
};

// Fingertips are the local peaks of the hand's skyline (the first hand row of each column): a
// peak counts when the notch that separates it from any higher peak is at least 0.12 inch deep.
std::vector<Tip> findTips(const cv::Mat& mask, double reducedDpi, bool debug)
{
    const int W = mask.cols, H = mask.rows;
    std::vector<int> top(W, H);
    for (int x = 0; x < W; x++) {
        for (int y = 0; y < H; y++) {
            if (mask.at<uchar>(y, x)) { top[x] = y; break; }
        }
    }
    auto s = [&](int x) { return (x < 0 || x >= W) ? H : top[x]; };

    int minProm = std::max(2, (int)std::lround(0.12 * reducedDpi));
    std::vector<Tip> tips;
    for (int a = 0; a < W;) {
        int b = a;
        while (b + 1 < W && top[b + 1] == top[a]) b++;
        int v = top[a];
        if (v < H && s(a - 1) > v && s(b + 1) > v) {
            // Walk left until a column at least as high, right until a strictly higher one, so
            // that of two equal peaks only one keeps the full prominence.
            int saddleL = v, saddleR = v;
            int x = a - 1;
            for (; x >= 0 && top[x] > v; x--) saddleL = std::max(saddleL, top[x]);
            if (x < 0) saddleL = H;
            x = b + 1;
            for (; x < W && top[x] >= v; x++) saddleR = std::max(saddleR, top[x]);
            if (x >= W) saddleR = H;
            int prom = std::min(saddleL, saddleR) - v;
            if (prom >= minProm) {
                Tip t{};
                t.x = (a + b) / 2;
                t.top = v;
                t.prominence = prom;
                tips.push_back(t);
            }
        }
        a = b + 1;
    }
    if (debug) fprintf(stderr, "native-lib-slapshot: %zu skyline peaks\n", tips.size());
    return tips;
}

// Measures each peak's finger one finger-width below its tip (between the notches to its
// neighbours), sizes the fingertip box from that width (height 1.5 x width) and keeps the peaks
// whose width is finger-like.
std::vector<Tip> measureTips(const cv::Mat& mask, std::vector<Tip> tips, double reducedDpi)
{
    const int W = mask.cols, H = mask.rows;
    std::sort(tips.begin(), tips.end(), [](const Tip& l, const Tip& r) { return l.x < r.x; });
    std::vector<int> top(W, H);
    for (int x = 0; x < W; x++)
        for (int y = 0; y < H; y++)
            if (mask.at<uchar>(y, x)) { top[x] = y; break; }

    // The notch between neighbouring peaks: the deepest column between them.
    std::vector<int> notch(tips.size() + 1);
    notch[0] = 0;
    notch[tips.size()] = W - 1;
    for (size_t i = 1; i < tips.size(); i++) {
        int best = tips[i - 1].x;
        for (int x = tips[i - 1].x; x <= tips[i].x; x++)
            if (top[x] > top[best]) best = x;
        int e = best;
        while (e + 1 <= tips[i].x && top[e + 1] == top[best]) e++;
        notch[i] = (best + e) / 2;
    }

    std::vector<Tip> out;
    for (size_t i = 0; i < tips.size(); i++) {
        Tip t = tips[i];
        int lo = notch[i], hi = notch[i + 1];
        int y = std::min(H - 1, t.top + (int)std::lround(0.35 * reducedDpi));
        const uchar* row = mask.ptr<uchar>(y);
        int c = t.x;
        if (!row[c]) {
            int d = 1;
            for (; d <= hi - lo; d++) {
                if (c - d >= lo && row[c - d]) { c -= d; break; }
                if (c + d <= hi && row[c + d]) { c += d; break; }
            }
            if (!row[c]) continue;
        }
        int l = c, r = c;
        while (l - 1 >= lo && row[l - 1]) l--;
        while (r + 1 <= hi && row[r + 1]) r++;
        int w = r - l + 1;
        if (w < 0.3 * reducedDpi || w > 1.4 * reducedDpi) continue;
        t.runL = l;
        t.runR = r;
        int margin = (int)std::lround(0.1 * w);
        int left = l - margin, right = r + 1 + margin;
        int boxTop = t.top - (int)std::lround(0.05 * w);
        int boxBottom = boxTop + (int)std::lround(1.5 * w);
        t.box = cv::Rect(cv::Point(left, boxTop), cv::Point(right, boxBottom)) & cv::Rect(0, 0, W, H);
        // Spread: on each side with a neighbour, the gap reaches below the fingertip box.
        bool spreadL = i == 0 || top[notch[i]] >= boxBottom;
        bool spreadR = i + 1 == tips.size() || top[notch[i + 1]] >= boxBottom;
        t.spread = spreadL && spreadR;
        out.push_back(t);
    }
    return out;
}

// Finger type codes (FingerTypes) in left-to-right order for each capture type, as the engine
// lays them out (see MockFingerDetectionProcess): 0 left slap, 1 right slap, 2 thumbs, 20 single.
std::vector<int> fingerOrder(int captureType)
{
    switch (captureType) {
        case 0: return {7, 8, 9, 10};  // LIndex LMiddle LRing LLittle
        case 1: return {5, 4, 3, 2};   // RLittle RRing RMiddle RIndex
        case 2: return {1, 6};         // RThumb LThumb
        case 20: return {0};           // Unknown (the Java side names it)
        default: return {0, 0, 0, 0};
    }
}

cv::Mat& matAt(jlong adr) { return *reinterpret_cast<cv::Mat*>(adr); }

// ---------------------------------------------------------------------------------------------
// Circle detection
// ---------------------------------------------------------------------------------------------

struct CircleFit {
    double x, y, r, rmsRel, coverage;
};

// Least-squares (Kasa) circle through the edge points near a Hough candidate, with the share of
// directions around the centre that those points cover.
bool refineCircle(const cv::Mat& edges, double cx, double cy, double r, CircleFit& fit)
{
    std::vector<cv::Point2d> pts;
    int x0 = std::max(0, (int)(cx - 1.3 * r)), x1 = std::min(edges.cols - 1, (int)(cx + 1.3 * r));
    int y0 = std::max(0, (int)(cy - 1.3 * r)), y1 = std::min(edges.rows - 1, (int)(cy + 1.3 * r));
    for (int y = y0; y <= y1; y++) {
        const uchar* row = edges.ptr<uchar>(y);
        for (int x = x0; x <= x1; x++) {
            if (!row[x]) continue;
            double d = std::hypot(x - cx, y - cy);
            if (std::fabs(d - r) <= 0.15 * r + 2) pts.emplace_back(x, y);
        }
    }
    if (pts.size() < 12) return false;
    // Solve x^2 + y^2 + D x + E y + F = 0.
    cv::Mat A((int)pts.size(), 3, CV_64F), b((int)pts.size(), 1, CV_64F);
    for (int i = 0; i < (int)pts.size(); i++) {
        A.at<double>(i, 0) = pts[i].x;
        A.at<double>(i, 1) = pts[i].y;
        A.at<double>(i, 2) = 1;
        b.at<double>(i, 0) = -(pts[i].x * pts[i].x + pts[i].y * pts[i].y);
    }
    cv::Mat sol;
    if (!cv::solve(A, b, sol, cv::DECOMP_SVD)) return false;
    double D = sol.at<double>(0), E = sol.at<double>(1), F = sol.at<double>(2);
    fit.x = -D / 2;
    fit.y = -E / 2;
    double rr = fit.x * fit.x + fit.y * fit.y - F;
    if (rr <= 0) return false;
    fit.r = std::sqrt(rr);
    double ss = 0;
    const int bins = 36;
    std::vector<bool> seen(bins, false);
    for (auto& p : pts) {
        double d = std::hypot(p.x - fit.x, p.y - fit.y) - fit.r;
        ss += d * d;
        double a = std::atan2(p.y - fit.y, p.x - fit.x);
        int bin = std::min(bins - 1, (int)((a + CV_PI) / (2 * CV_PI) * bins));
        seen[bin] = true;
    }
    fit.rmsRel = std::sqrt(ss / pts.size()) / fit.r;
    fit.coverage = std::count(seen.begin(), seen.end(), true) / (double)bins;
    return true;
}

} // namespace

extern "C" {

// ---------------------------------------------------------------------------------------------
// FingerDetectionProcess
// ---------------------------------------------------------------------------------------------

JNIEXPORT jobjectArray JNICALL
Java_com_zalrinex_android_slapshot_core_service_detection_FingerDetectionProcess_fpDetectReducedFromJNI(
        JNIEnv* env, jclass, jlong adr, jfloat fMul, jfloat dpi, jint captureType,
        jboolean validateThumbAndAdjust, jboolean debug, jintArray missingFingers)
{
    (void)validateThumbAndAdjust;
    jclass locCls = env->FindClass("com/zalrinex/android/slapshot/core/model/FingertipLocation");
    if (locCls == nullptr) return nullptr;
    jmethodID ctor = env->GetMethodID(locCls, "<init>", "(IIIIIFZ)V");
    if (ctor == nullptr) return nullptr;
    try {
        cv::Mat& img = matAt(adr);
        float scale = fMul > 0 ? fMul : 1.0f;
        double reducedDpi = (dpi > 0 ? dpi : 500.0) * scale;

        std::vector<int> order = fingerOrder(captureType);
        if (missingFingers != nullptr) {
            jsize n = env->GetArrayLength(missingFingers);
            std::vector<jint> missing(n);
            env->GetIntArrayRegion(missingFingers, 0, n, missing.data());
            for (jint m : missing) {
                auto it = std::find(order.begin(), order.end(), (int)m);
                if (it != order.end() && m != 0) order.erase(it);
            }
        }

        cv::Mat mask = segmentHand(img, reducedDpi);
        std::vector<Tip> tips = measureTips(mask, findTips(mask, reducedDpi, debug), reducedDpi);
        // Keep the highest fingertips, as many as the capture expects, then order left to right.
        std::sort(tips.begin(), tips.end(), [](const Tip& l, const Tip& r) { return l.top < r.top; });
        if (tips.size() > order.size()) tips.resize(order.size());
        std::sort(tips.begin(), tips.end(), [](const Tip& l, const Tip& r) { return l.x < r.x; });

        // The image passed in comes back with its background blanked, as removeBackground does.
        if (img.channels() >= 3) img.setTo(cv::Scalar::all(0), 255 - mask);

        jobjectArray result = env->NewObjectArray((jsize)tips.size(), locCls, nullptr);
        for (size_t i = 0; i < tips.size(); i++) {
            const cv::Rect& b = tips[i].box;
            jint l = (jint)std::lround(b.x / scale), t = (jint)std::lround(b.y / scale);
            jint r = (jint)std::lround((b.x + b.width) / scale), bo = (jint)std::lround((b.y + b.height) / scale);
            if (debug)
                fprintf(stderr, "native-lib-slapshot: finger %d at %d,%d-%d,%d spread %d\n",
                        order[i], l, t, r, bo, (int)tips[i].spread);
            jobject loc = env->NewObject(locCls, ctor, (jint)order[i], l, t, r, bo, dpi,
                                         (jboolean)tips[i].spread);
            if (loc == nullptr) return nullptr;
            env->SetObjectArrayElement(result, (jsize)i, loc);
            env->DeleteLocalRef(loc);
        }
        return result;
    } catch (const cv::Exception& e) {
        throwJava(env, e.what());
        return nullptr;
    }
}

JNIEXPORT void JNICALL
Java_com_zalrinex_android_slapshot_core_service_detection_FingerDetectionProcess_removeBackground(
        JNIEnv* env, jclass, jlong adr, jfloat fMul, jfloat dpi, jint captureType, jboolean toSave)
{
    (void)captureType;
    (void)toSave;
    try {
        cv::Mat& img = matAt(adr);
        double reducedDpi = (dpi > 0 ? dpi : 500.0) * (fMul > 0 ? fMul : 1.0f);
        cv::Mat mask = segmentHand(img, reducedDpi);
        img.setTo(cv::Scalar::all(0), 255 - mask);
    } catch (const cv::Exception& e) {
        throwJava(env, e.what());
    }
}

// The hand's outline, drawn opaque white on a transparent RGBA image of the input's size.
JNIEXPORT void JNICALL
Java_com_zalrinex_android_slapshot_core_service_detection_FingerDetectionProcess_generateDynamicFingerGuideJNI(
        JNIEnv* env, jclass, jlong fullMatAddress, jlong fingerImageMatAddress)
{
    try {
        cv::Mat& img = matAt(fullMatAddress);
        cv::Mat& out = matAt(fingerImageMatAddress);
        // No dpi comes with this call: take the frame to span about seven inches of hand.
        double reducedDpi = std::max(img.cols, img.rows) / 7.0;
        cv::Mat mask = segmentHand(img, reducedDpi);
        out.create(img.size(), CV_8UC4);
        out.setTo(cv::Scalar::all(0));
        std::vector<std::vector<cv::Point>> contours;
        cv::findContours(mask, contours, cv::RETR_EXTERNAL, cv::CHAIN_APPROX_NONE);
        int thick = std::max(1, (int)std::lround(std::max(img.cols, img.rows) / 150.0));
        cv::drawContours(out, contours, -1, cv::Scalar(255, 255, 255, 255), thick, cv::LINE_AA);
    } catch (const cv::Exception& e) {
        throwJava(env, e.what());
    }
}

// ---------------------------------------------------------------------------------------------
// WaveletRidgeExtractor
// ---------------------------------------------------------------------------------------------

static bool cancelled(JNIEnv* env, jobject token)
{
    if (token == nullptr) return false;
    jclass cls = env->GetObjectClass(token);
    jmethodID m = env->GetMethodID(cls, "getIsCancelled", "()Z");
    env->DeleteLocalRef(cls);
    if (m == nullptr) {
        env->ExceptionClear();
        return false;
    }
    jboolean c = env->CallBooleanMethod(token, m);
    if (env->ExceptionCheck()) return true;
    return c == JNI_TRUE;
}

// The fingertip box's ridges: a band-pass (difference of Gaussians tuned to the ridge period at
// the given dpi) normalised by the local ridge contrast, mapped to 8 bits around mid-gray,
// inverted and mirrored as asked, with the background (from the background-removed image) and
// any part of the box outside the image white.
JNIEXPORT void JNICALL
Java_com_zalrinex_android_slapshot_core_service_extraction_WaveletRidgeExtractor_extractRidgeDetail(
        JNIEnv* env, jclass, jlong addrGrayscale, jlong addrBgRemoved, jlong addrOutput,
        jint left, jint top, jint right, jint bottom, jfloat dpi, jboolean inverted,
        jboolean mirrored, jobject cancelToken)
{
    try {
        cv::Mat& gray = matAt(addrGrayscale);
        cv::Mat& out = matAt(addrOutput);
        cv::Rect box(cv::Point(left, top), cv::Point(right, bottom));
        if (box.width <= 0 || box.height <= 0) {
            out.release();
            return;
        }
        cv::Rect inImg = box & cv::Rect(0, 0, gray.cols, gray.rows);
        cv::Mat result(box.size(), CV_8U, cv::Scalar(255));
        if (inImg.area() > 0) {
            cv::Mat crop = ridge::toGrayFloat(gray(inImg)) / 255.0;

            double pMin, pMax;
            ridge::periodRangePx(dpi, pMin, pMax);
            double period = std::sqrt(pMin * pMax);
            cv::Mat fine, coarse;
            cv::GaussianBlur(crop, fine, cv::Size(), std::max(0.5, period / 8));
            cv::GaussianBlur(crop, coarse, cv::Size(), period / 2);
            cv::Mat band = fine - coarse;
            if (cancelled(env, cancelToken)) return;

            cv::Mat energy;
            cv::GaussianBlur(band.mul(band), energy, cv::Size(), period);
            cv::sqrt(energy, energy);
            // The floor keeps flat areas flat (mid-gray) instead of amplifying their noise.
            cv::Mat norm = band / (energy + 0.01);
            cv::Mat ridges8;
            norm.convertTo(ridges8, CV_8U, 64, 128);
            if (inverted) ridges8 = 255 - ridges8;

            cv::Mat fg(inImg.size(), CV_8U, cv::Scalar(255));
            if (addrBgRemoved != 0) {
                cv::Mat& bg = matAt(addrBgRemoved);
                if (!bg.empty()) {
                    cv::Mat bgGray;
                    if (bg.channels() == 3) cv::cvtColor(bg, bgGray, cv::COLOR_BGR2GRAY);
                    else if (bg.channels() == 4) cv::cvtColor(bg, bgGray, cv::COLOR_RGBA2GRAY);
                    else bgGray = bg;
                    cv::Mat small = bgGray > 0, full;
                    cv::resize(small, full, gray.size(), 0, 0, cv::INTER_LINEAR);
                    fg = full(inImg) > 127;
                }
            }
            cv::Mat placed = result(inImg - box.tl());
            ridges8.copyTo(placed, fg);
        }
        if (cancelled(env, cancelToken)) return;
        if (mirrored) cv::flip(result, result, 1);
        cv::cvtColor(result, out, cv::COLOR_GRAY2BGR);
    } catch (const cv::Exception& e) {
        throwJava(env, e.what());
    }
}

// ---------------------------------------------------------------------------------------------
// WaveletHasFingerRidgesScorer
// ---------------------------------------------------------------------------------------------

// How much ridge structure the image holds: the share of its spectral energy at ridge
// frequencies, weighted by how strong that ridge component is (0 for a flat image).
JNIEXPORT jfloat JNICALL
Java_com_zalrinex_android_slapshot_core_service_extraction_WaveletHasFingerRidgesScorer_getFpScore(
        JNIEnv* env, jclass, jlong matAddress, jint dpi, jstring modelFile)
{
    (void)modelFile;
    try {
        cv::Mat& img = matAt(matAddress);
        if (img.empty()) return 0;
        double fraction, bandStd;
        ridge::bandEnergy(ridge::toGrayFloat(img), dpi, fraction, bandStd);
        return (jfloat)(fraction * (1.0 - std::exp(-bandStd / 4.0)));
    } catch (const cv::Exception& e) {
        throwJava(env, e.what());
        return 0;
    }
}

// ---------------------------------------------------------------------------------------------
// DetectCircleTask
// ---------------------------------------------------------------------------------------------

// The coin in the frame's luminance: Hough circles over the radius range (up to maxTries passes,
// each with a lower accumulator threshold), each candidate refined by a least-squares fit to the
// edge points around it. A candidate is valid when its edges go at least 60% of the way round and
// their RMS distance from the fitted circle is within squareTolerance of its radius.
JNIEXPORT jobject JNICALL
Java_com_zalrinex_android_slapshot_core_camera_calibration_DetectCircleTask_detectCircleFromYUV(
        JNIEnv* env, jclass, jlong nativeImg, jint width, jint maxTries, jint minEvaluateSize,
        jint maxEvaluateSize, jdouble squareTolerance, jstring logFilepath)
{
    jclass cls = env->FindClass("com/zalrinex/android/slapshot/core/camera/calibration/DetectedCircle");
    if (cls == nullptr) return nullptr;
    jmethodID ctor = env->GetMethodID(cls, "<init>", "()V");
    if (ctor == nullptr) return nullptr;
    int cx = 0, cy = 0, cr = 0;
    bool valid = false;
    try {
        cv::Mat& yuv = matAt(nativeImg);
        int w = std::min((int)width > 0 ? (int)width : yuv.cols, yuv.cols);
        int h = yuv.rows * 2 / 3;
        cv::Mat y = yuv(cv::Rect(0, 0, w, h));
        if (y.channels() > 1) cv::cvtColor(y, y, cv::COLOR_BGR2GRAY);

        double tol = std::max(0.0, (double)squareTolerance);
        double rMin = std::max(4.0, minEvaluateSize * (1 - tol));
        double rMax = std::max(rMin + 1, maxEvaluateSize * (1 + tol));
        // Search on a copy small enough to be quick while the smallest radius stays >= 12 px.
        double s = std::min(1.0, std::max(640.0 / std::max(w, h), 12.0 / rMin));
        cv::Mat small;
        if (s < 1) cv::resize(y, small, cv::Size(), s, s, cv::INTER_AREA);
        else small = y.clone();
        cv::GaussianBlur(small, small, cv::Size(5, 5), 1.5);

        cv::Mat blurred, edges;
        cv::GaussianBlur(y, blurred, cv::Size(5, 5), 1.5);
        cv::Canny(blurred, edges, 40, 100);

        int tries = std::max(1, (int)maxTries);
        double acc = std::max(12.0, 2 * CV_PI * rMin * s * 0.35);
        for (int t = 0; t < tries && !valid; t++, acc = std::max(8.0, acc * 0.7)) {
            std::vector<cv::Vec3f> circles;
            cv::HoughCircles(small, circles, cv::HOUGH_GRADIENT, 1, std::max(8.0, rMin * s), 100, acc,
                             (int)std::floor(rMin * s), (int)std::ceil(rMax * s));
            for (const cv::Vec3f& c : circles) {
                CircleFit fit;
                if (!refineCircle(edges, c[0] / s, c[1] / s, c[2] / s, fit)) continue;
                if (fit.r < rMin || fit.r > rMax) continue;
                if (fit.coverage < 0.6 || fit.rmsRel > tol) continue;
                cx = (int)std::lround(fit.x);
                cy = (int)std::lround(fit.y);
                cr = (int)std::lround(fit.r);
                valid = true;
                break;
            }
        }

        if (logFilepath != nullptr) {
            const char* p = env->GetStringUTFChars(logFilepath, nullptr);
            std::string path = p ? p : "";
            if (p) env->ReleaseStringUTFChars(logFilepath, p);
            if (!path.empty()) {
                cv::Mat dbg;
                cv::cvtColor(y, dbg, cv::COLOR_GRAY2BGR);
                if (valid) cv::circle(dbg, cv::Point(cx, cy), cr, cv::Scalar(0, 0, 255), 2);
                try { cv::imwrite(path, dbg); } catch (const cv::Exception&) {}
            }
        }
    } catch (const cv::Exception& e) {
        throwJava(env, e.what());
        return nullptr;
    }
    jobject res = env->NewObject(cls, ctor);
    if (res == nullptr) return nullptr;
    env->SetIntField(res, env->GetFieldID(cls, "x", "I"), cx);
    env->SetIntField(res, env->GetFieldID(cls, "y", "I"), cy);
    env->SetIntField(res, env->GetFieldID(cls, "r", "I"), cr);
    env->SetBooleanField(res, env->GetFieldID(cls, "valid", "Z"), valid ? JNI_TRUE : JNI_FALSE);
    return res;
}

} // extern "C"
