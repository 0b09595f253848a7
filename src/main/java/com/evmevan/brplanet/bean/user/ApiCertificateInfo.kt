/*
 * Holds one certificate record as nine read-only string fields, each starting as an empty string.
 */
package com.evmevan.brplanet.bean.user

class ApiCertificateInfo {

    val certificatePicture:String = ""

    val certificateDate:String = ""

    val certificateRemark:String = ""

    val certificateVersoPicture:String = ""

    val certificateName:String = ""

    val certificateHeldPicture:String = ""

    val certificateType:String = ""

    val certificateID:String = ""

    val certificateStatus:String = ""
}
