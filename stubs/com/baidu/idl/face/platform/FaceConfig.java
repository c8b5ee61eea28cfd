// Stand-in for Baidu Face SDK's FaceConfig (capture settings; the stand-in camera takes one image whatever they are).
package com.baidu.idl.face.platform;

public class FaceConfig {
}
