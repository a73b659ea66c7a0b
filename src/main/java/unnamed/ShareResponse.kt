package unnamed

//分享返回的数据体  使用alibaba的fastJson库 进行解析
data class ShareResponse(
    val code: String,
    val desc: String,
    val imgUrl: String,
    val shareId: String,
    val shortUrl: String,
    val title: String,
    val url: String
)
