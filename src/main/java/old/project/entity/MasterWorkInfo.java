/*
 * Serializable staff member record holding a manager id, role, active flag, user name and profile
 * strings, all as text.
 */
package old.project.entity;

import java.io.Serializable;

public class MasterWorkInfo implements Serializable {
		public String managerId;
		public String createTime;
		public String isActive;
		public String role;
		public String userName;
		public String userLogo;
		public String userNickname;
		public String userSignature;
		public String recommend;
		
}
