/*
 * Lock kinds with int codes. getLockType maps 1 to Pattern, 2 to Number, and any other value,
 * including 0, to Default.
 */
package co.jaldera.unlock.ld624761.common;

public enum LockType {

	/*
	 * 默认
	 */
	Default(0),
	/*
	 * 手势密码锁
	 */
	Pattern(1),
	/*
	 * 数字密码锁
	 */
	Number(2);
	
	public int type = -1;
	private LockType(int type){
		this.type = type;
	}
	
	public static LockType getLockType(int type){
		 switch (type) {
		case 1:
			return Pattern;
		case 2:
			return Number;
		default:
			return Default;
		}
	}
}
