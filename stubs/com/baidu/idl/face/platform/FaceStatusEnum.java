// Stand-in for Baidu Face SDK's FaceStatusEnum (outcome of a face capture).
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
	OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
