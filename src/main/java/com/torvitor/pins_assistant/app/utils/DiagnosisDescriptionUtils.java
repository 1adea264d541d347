/*
 * Maps a bank id and a score to four results: a severity band, a patient feedback text, a doctor
 * feedback text and a score ratio. Every static method takes the same (bank_id, value) pair and
 * keeps no state. For ids 203, 205, 207 and 209, getDegree, getPatientText and getDoctorText share
 * the same score cutoffs, so one score gives the same band and matching texts. Changing a cutoff
 * in one method without the others makes the band and the shown text disagree. Unlisted ids fall
 * back to -1, an empty string or 0.
 */
package com.torvitor.pins_assistant.app.utils;

public class DiagnosisDescriptionUtils {
    /********************* 根据不同的评估测评获取不同的程度 *************************/
    public static int getDegree(int bank_id, int value) {
        // The four graded ids return bands 1 to 4 in ascending score order. Six other listed ids
        // return a fixed code that ignores value.
        switch (bank_id) {
            // These three ids return 0 whatever the score.
            case 202:
            case 204:
            case 210:
                return 0;
            // These three ids return 5 whatever the score, although getPatientText still splits id
            // 201 at a score of 2.
            case 201:
            case 206:
            case 208:
                return 5;
            // Each graded branch tests upper bounds in ascending order, so the first bound the
            // score does not exceed decides. For example, 17 fails value <= 16, passes value <= 31
            // and returns 3. Negative scores land in band 1 here.
            case 203:
                if (value <= 2) {
                    return 1;
                } else if (value <= 16) {
                    return 2;
                } else if (value <= 31) {
                    return 3;
                } else {
                    return 4;
                }
            // Cutoffs here are 52, 62 and 72, so 53 is already band 2 and 73 is band 4.
            case 205:
                if (value <= 52) {
                    return 1;
                } else if (value <= 62) {
                    return 2;
                } else if (value <= 72) {
                    return 3;
                } else {
                    return 4;
                }
            // Bounds are 2, 5 and 11, so a score of 6 returns 3 and 12 returns 4.
            case 207:
                if (value <= 2) {
                    return 1;
                } else if (value <= 5) {
                    return 2;
                } else if (value <= 11) {
                    return 3;
                } else {
                    return 4;
                }
            // Only an exact zero gives band 1. A negative score skips this test and falls into
            // band 2 through value <= 3.
            case 209:
                if (value == 0) {
                    return 1;
                } else if (value <= 3) {
                    return 2;
                } else if (value <= 6) {
                    return 3;
                } else {
                    return 4;
                }
            // -1 is outside the 0 to 5 range the listed ids produce, so an unmapped id stays
            // distinguishable.
            default:
                return -1;
        }
    }

    /********************* 根据不同的评估测评获取给用户的反馈文本 *************************/
    public static String getPatientText(int bank_id, int value) {
        // Starts empty, so an id with no case returns an empty string rather than null.
        String feedbackText = "";
        switch (bank_id) {
            case 201:
                // Id 201 has only two texts, split at a score of 2, while getDegree gives it a
                // single fixed code.
                if (value <= 2) {
                    feedbackText = "根据您的作答，不能判断您是否患有帕金森病，建议您定期体检，若已有症状持续不缓解请咨询神经专科医生。";
                } else {
                    feedbackText = "根据您的作答，您可能患有帕金森病，建议您咨询神经专科医生进一步诊断。";
                }
                break;
            // Ids 202, 204, 206, 208 and 210 each return one fixed text that never reads value.
            case 202:
                feedbackText = "感谢您的耐心作答，您填写的信息将会发送到您的主治医生的手机上，有助于医生更好的了解您的症状的变化。";
                break;
            // These four-way splits repeat getDegree's cutoffs exactly, so the k-th text goes with
            // band k. For example, 16 gives the second text and band 2.
            case 203:
                if (value <= 2) {
                    feedbackText = "感谢您的认真作答，您的评估结果为正常，表明：您的日常生活运动功能良好，您不需要做过多的关注。";
                } else if (value <= 16) {
                    feedbackText = "感谢您的认真作答，您的评估结果为轻度，表明：您的日常生活运动功能可能存在轻度问题，建议您多关注自身的健康情况，一段时间后（例如一个月）后再次评估，如果变严重，请及时咨询医生。";
                } else if (value <= 31) {
                    feedbackText = "感谢您的认真作答，您的评估结果为中度，表明：您可能存在运动功能异常并可能影响您的日常生活，建议您及时咨询医生如何缓解症状。";
                } else {
                    feedbackText = "感谢您的认真作答，您的评估结果为重度，表明：您可能存在较为严重的运动功能异常并可能影响您的日常生活，建议您及时咨询医生如何缓解症状。";
                }
                break;
            case 204:
                feedbackText = "感谢您的认真作答，你的评估结果已上传，如果您通过本App向医生咨询，您的医生可以直接查看您的评估结果，这将帮助医生更准确的了解您的症状。";
                break;
            // The bounds 52, 62 and 72 must stay equal to getDegree's case 205, or the text and
            // band split apart.
            case 205:
                if (value <= 52) {
                    feedbackText = "感谢您的认真作答，您的评估结果为正常，表明：您存在抑郁的可能性很低。";
                } else if (value <= 62) {
                    feedbackText = "感谢您的认真作答，您的评估结果为轻度，表明：您可能存在轻度抑郁问题，建议您多关注自身的健康情况，一段时间（例如一个月）后再次评估，如果情况加重，请及时咨询医生。";
                } else if (value <= 72) {
                    feedbackText = "感谢您的认真作答，您的评估结果为中度，表明：您可能存在中度抑郁问题，建议您及时咨询医生如何缓解症状。";
                } else {
                    feedbackText = "感谢您的认真作答，您的评估结果为重度，表明：您的抑郁症状可能比较严重，建议您及时咨询医生如何缓解症状。";
                }
                break;
            case 206:
                feedbackText = "感谢您的认真作答，你的评估结果已上传，如果您通过本App向医生咨询，您的医生可以直接查看您的评估结果，这将帮助医生更准确的了解您的健康状况。一般情况下，分值越高则表示您的生活质量越差。";
                break;
            case 207:
                if (value <= 2) {
                    feedbackText = "感谢您的认真作答，您的评估结果为正常，表明：您存在膀胱过度活动症状（尿频、尿急、或尿失禁等）的可能性很低。";
                } else if (value <= 5) {
                    feedbackText = "感谢您的认真作答，您的评分结果为轻度，表明：您可能存在轻度膀胱过度活动症状（尿频、尿急、或尿失禁等），建议您多关注自身的健康情况，一段时间（例如一个月）后再次评估，如果情况加重，请及时咨询医生。";
                } else if (value <= 11) {
                    feedbackText = "感谢您的认真作答，您的评估结果为中度，表明：您可能存在中度膀胱过度活动症状（尿频、尿急、或尿失禁等），建议您及时咨询医生如何缓解症状。";
                } else {
                    feedbackText = "感谢您的认真作答，您的评估结果为重度，表明：您的膀胱过度活动症状（尿频、尿急、或尿失禁等）可能比较严重，建议您及时咨询医生如何缓解症状。";
                }
                break;
            case 208:
                feedbackText = "感谢您的认真作答，你的评估结果已上传，如果您通过本App向医生咨询，您的医生可以直接查看您的评估结果，这将帮助医生更准确的了解您的健康状况。一般情况下，分值越高则表示您的膀胱过度活动症状（尿频、尿急或尿失禁等）越严重。";
                break;
            case 209:
                // As in getDegree, the first text needs an exact zero, and negative scores get the
                // second text.
                if (value == 0) {
                    feedbackText = "感谢您的认真作答，您的评估结果为正常，表明：您存在疼痛问题的可能性很低。";
                } else if (value <= 3) {
                    feedbackText = "感谢您的认真作答，您的评分结果为轻度，表明：您可能存在轻度疼痛问题，建议您多关注自身的健康情况，一段时间（例如一个月）后再次评估，如果情况加重，请及时咨询医生。";
                } else if (value <= 6) {
                    feedbackText = "感谢您的认真作答，您的评估结果为中度，表明：您的疼痛问题可能会给您带来困扰，建议您及时咨询医生改善症状。";
                } else {
                    feedbackText = "感谢您的认真作答，您的评估结果为重度，表明：您的疼痛问题可能比较严重，建议您及时咨询医生改善症状。";
                }
                break;
            // This is the last case, so having no break only leads on to the return.
            case 210:
                feedbackText = "感谢您的耐心填写，您的意见对于我们来说非常宝贵，将帮助我们持续改善我们的产品和服务，如有疑问请拨打4001234567，谢谢~";
        }
        return feedbackText;
    }

    /********************* 根据不同的评估测评获取给医生的反馈文本 *************************/
    public static String getDoctorText(int bank_id, int value) {
        // Same empty-string default as getPatientText for unlisted ids.
        String feedbackText = "";
        switch (bank_id) {
            // Three ids share one text, and value is not read for them.
            case 201:
            case 202:
            case 210:
                feedbackText = "我们如实向您展示患者的评估结果，帮助您更好的了解评估者目前的情况，若您对评估量表设计有其他建议，也可以向我们反馈，十分感谢您。";
                break;
            // Cutoffs 2, 16 and 31 match getDegree and getPatientText for this id, so doctor and
            // patient see the same band for one score.
            case 203:
                if (value <= 2) {
                    feedbackText = "本次评分结果为正常，表明：评分者日常生活运动功能良好，平台建议评分者无需过度关注。评分依据：参考《The MDS-UPDRS Part II (motor experiences of daily living ) resulted useful for assessment of disability in Parkinson’s disease 》 和 https://www.neurotoolkit.com/updrs/ ";
                } else if (value <= 16) {
                    feedbackText = "本次评分结果为轻度，表明：评分者日常生活运动功能可能存在轻度问题，平台建议评分者多关注自身的健康情况，一段时间后（例如一个月）后再次评估，如果变严重，及时向医生咨询。评分依据：参考《The MDS-UPDRS Part II (motor experiences of daily living ) resulted useful for assessment of disability in Parkinson’s disease 》 和  https://www.neurotoolkit.com/updrs/";
                } else if (value <= 31) {
                    feedbackText = "本次结果为中度，表明：评分者可能存在运动功能异常并可能影响他的日常生活，平台建议评分者及时向医生咨询了解详细情况，评分依据：参考《The MDS-UPDRS Part II (motor experiences of daily living ) resulted useful for assessment of disability in Parkinson’s disease 》 和   https://www.neurotoolkit.com/updrs/ ";
                } else {
                    feedbackText = "本次结果为重度，表明：评分者可能存在较为严重的运动功能异常并可能影响他的日常生活，平台建议评分者及时向医生咨询了解情况。评分依据：参考《The MDS-UPDRS Part II (motor experiences of daily living ) resulted useful for assessment of disability in Parkinson’s disease 》 和  https://www.neurotoolkit.com/updrs/ ";
                }
                break;
            case 204:
                feedbackText = "我们如实向您展示患者的非运动症状评估结果，帮助您更好的了解评估者目前的情况，若您对评估量表设计有其他建议，也可以向我们反馈，十分感谢您。";
                break;
            case 205:
                if (value <= 52) {
                    feedbackText = "本次结果为正常，表明：评分者存在抑郁的可能性很低，平台建议评分者继续保持。";
                } else if (value <= 62) {
                    feedbackText = "本次结果为轻度，表明：评分者可能轻度抑郁问题，平台建议评分者多关注自身的健康情况，一段时间（例如一个月）后再次评估，如果情况加重，请及时和您咨询。";
                } else if (value <= 72) {
                    feedbackText = "本次结果为中度，表明：评分者可能存在中度抑郁问题，平台建议评分者及时和您咨询。";
                } else {
                    feedbackText = "本次结果为重度，表明：评分者的抑郁症状可能比较严重，平台建议评分者及时和您咨询。";
                }
                break;
            // Ids 206 and 208 return a fixed note that no graded standard exists, whatever the
            // score.
            case 206:
                feedbackText = "目前暂无量化评估标准，一般情况下，分值越高则表示评分者的生活质量越差，若您有好的标准建议，可以反馈给我们，十分感谢您。";
                break;
            case 207:
                if (value <= 2) {
                    feedbackText = "本次结果为正常，表明：评估者存在膀胱过度活动症状（尿频、尿急或尿失禁等）的可能性很低，平台建议评分者继续保持。";
                } else if (value <= 5) {
                    feedbackText = "本次结果为轻度，表明：评分者可能存在轻度膀胱过度活动症状（尿频、尿急或尿失禁等），平台建议评分者多关注自身的健康情况，一段时间（例如一个月）后再次评估，如果情况加重，请及时和您咨询。";
                } else if (value <= 11) {
                    feedbackText = "本次结果为中度，表明：评分者可能存在中度膀胱过度活动症状（尿频、尿急或尿失禁等），平台建议评分者及时和您咨询了解详细情况。";
                } else {
                    feedbackText = "本次结果为重度，表明：评分者的膀胱过度活动症状（尿频、尿急或尿失禁等）可能比较严重，平台建议评分者及时和您咨询了解详细情况。";
                }
                break;
            case 208:
                feedbackText = "目前暂无量化评估标准，一般情况下，分值越高则表示您的膀胱过度活动症状（尿频、尿急或尿失禁等）越严重，若您有好的标准建议，可以反馈给我们，十分感谢您。";
                break;
            case 209:
                // The doctor text for this id also starts with an exact-zero test, matching
                // getDegree and getPatientText.
                if (value == 0) {
                    feedbackText = "本次结果为正常，表明：评分者存在疼痛问题的可能性很低，平台建议评分者继续保持。";
                } else if (value <= 3) {
                    feedbackText = "本次结果为轻度，表明：评分者可能存在轻度疼痛问题，平台建议评分者多关注自身的健康情况，一段时间（例如一个月）后再次评估，如果情况加重，请及时和您咨询。";
                } else if (value <= 6) {
                    feedbackText = "本次结果为中度，表明：评分者的疼痛问题可能会给他带来困扰，平台建议评分者及时和您咨询了解详细情况。";
                } else {
                    feedbackText = "本次结果为重度，表明：评分者的疼痛问题可能比较严重，平台建议评分者及时和您咨询了解详细情况。";
                }
                break;
        }
        return feedbackText;
    }

    /********************* 根据不同的评估测评获取比例 *************************/
    public static float getScoreWidth(int bank_id, int value) {
        // Divides the score by a fixed divisor for each id. The result is not clamped, so a score
        // above the divisor gives more than 1 and a negative score gives a negative ratio.
        switch (bank_id) {
            case 201:
                // The float literal forces floating-point division. With an int divisor, 4 / 9
                // would give 0 instead of about 0.444.
                return value / 9f;
            case 203:
                // For example, a score of 26 gives 26 / 52f, which is 0.5.
                return value / 52f;
            case 204:
                return value / 60f;
            case 205:
                return value / 100f;
            case 206:
                return value / 156f;
            case 207:
                return value / 15f;
            case 208:
                return value / 198f;
            case 209:
                return value / 10f;
            // Ids 202 and 210, and any unlisted id, get a ratio of 0 whatever the score.
            default:
                return 0f;
        }
    }
}
