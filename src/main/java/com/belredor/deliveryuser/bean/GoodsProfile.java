package com.belredor.deliveryuser.bean;

/**
 * Goods-owner profile. There are no setters or constructor, so these private fields get values
 * only through reflection. Otherwise every int reads 0 and every String reads null.
 */
public class GoodsProfile {

	private String companyAddress;
//	"companyAddress": "string",	公司地址
	
	private int examine;
//	"examine": 0,	验车合格，1-合格，0-不合格
	
	private String idPhoto;
//	"idPhoto": "a2.jpg,aa3.jpg"	身份证正反面照片
	
	private String taxLicense;
//	"taxLicense": "string",	税务登记证照片
	
	private String placeOrigin;
//	"placeOrigin": "string",	籍贯
	
	private String companyName;
//	"companyName": "string",	公司名称
	
	private int registeredCapital;
//	"registeredCapital": 0,	注册资本
	
	private String taxNo;
//	"taxNo": "string",	税务登记证号码
	
	private int gexamine;
//	"gexamine": 0,	验货合格，1-合格，0-不合格
	
	private String businessLicense;
//	"businessLicense": "string",	经营许可证照片
	
	private String businessNo;
//	"businessNo": "string",	营业执照号码
	
	private String customerName;
//	"customerName": "string",	姓名
	
	private String headPortrait;
//	"headPortrait": "string",	头像
	
	private String idAddress;
//	"idAddress": "string",	身份证地址
	
	private String idcardHP;
//	"idcardHP": "string",	归属地
	
	private String idNumber;
//	"idNumber": "string",	身份证号码
	
	private String mobile;
//	"mobile": "string",	手机号
	
	private int startLevel;
//	"startLevel": 0,	星级
	
	private String idCardOpposite;
//	"idCardOpposite": "string",	身份证反面照片
	
	private int reexamine;
//	"reexamine": 0,	复验验车合格。1-合格，0-不合格
	
	private int rich=0;
//	"rich": 0,	富豪之友，0-不是，1-是
	
	private int customerRoleId;
//	"customerRoleId": 0	客户角色ID
	private int bond;
//	"bond": 0,	保证金
	private int userRole;
	//"userRole": 0,  userRole -1代表该用户尚未填写企业资料   1代表个人用户或企业用户提交审核1-6级 7代表企业用户提交的资料被退回
	
	private String businessCardPhoto;
//	"businessCardPhoto": "string",	名片
	
	private int notary;
//	"notary": 0,	公证处级别，0-没有，1-有
	
	private boolean guarantee;
//	"guarantee": false	是否担保过，0-没有，1-有
	
	public String getReasonFront() {
		return reasonFront;
	}
	/**
	 * reasonFront is declared after its getter. Java allows this, and the field's position has no
	 * effect.
	 */
	private String reasonFront;
//	"reasonFront": "string"	给前端的理由

	public int getUserRole() {
		
		return userRole;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public int getExamine() {
		return examine;
	}
	public String getIdPhoto() {
		return idPhoto;
	}
	public String getTaxLicense() {
		return taxLicense;
	}
	public String getPlaceOrigin() {
		return placeOrigin;
	}
	public String getCompanyName() {
		return companyName;
	}
	public int getRegisteredCapital() {
		return registeredCapital;
	}
	public String getTaxNo() {
		return taxNo;
	}
	public int getGexamine() {
		return gexamine;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public String getBusinessNo() {
		return businessNo;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public String getIdAddress() {
		return idAddress;
	}
	public String getIdcardHP() {
		return idcardHP;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public String getMobile() {
		return mobile;
	}
	public int getStartLevel() {
		return startLevel;
	}
	public String getIdCardOpposite() {
		return idCardOpposite;
	}
	public int getReexamine() {
		return reexamine;
	}
	public int getRich() {
		return rich;
	}
	public boolean isGuarantee() {
		return guarantee;
	}
	public int getNotary() {
		return notary;
	}
	public int getBond() {
		return bond;
	}
	public int getCustomerRoleId() {
		return customerRoleId;
	}
	public String getBusinessCardPhoto() {
		return businessCardPhoto;
	}
	
}
