/*
 * Holds the Java binding for a protobuf enum of result codes, RetValue, together with its file
 * descriptor. RetValue maps wire numbers to constants through valueOf(int), and finds descriptor
 * metadata through each constant's index in the enum descriptor. The static initializer builds the
 * file descriptor from embedded serialized data, and its assigner stores the result in the static
 * descriptor field. RetValue.getDescriptor reaches that field through ErrorCode.getDescriptor, and
 * that call initializes ErrorCode first.
 */
package com.valvovik.protobuf;

public final class ErrorCode {
  private ErrorCode() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  public static enum RetValue
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * Each constant takes (index, number): index is its position in the enum descriptor's value
     * list, number is its wire value. For all 25 constants the two agree.
     */
    success(0, 0),
    error_account(1, 1),
    error_password(2, 2),
    error_server(3, 3),
    accept(4, 4),
    refuse(5, 5),
    error_arg(6, 6),
    fail(7, 7),
    error_privilege(8, 8),
    error_parse_protobuf(9, 9),
    error_serialize_protobuf(10, 10),
    error_user_offline(11, 11),
    error_memory_allocate(12, 12),
    error_time_out(13, 13),
    error_maximum_friends(14, 14),
    error_login_auth(15, 15),
    error_login_auth_password_crc32(16, 16),
    error_has_logout(17, 17),
    error_maximum_groups(18, 18),
    error_maximum_teams(19, 19),
    error_maximum_team_members(20, 20),
    error_need_auth(21, 21),
    error_has_been(22, 22),
    error_too_busy(23, 23),
    error_maximum_daily(24, 24),
    ;
    
    /**
     * Int copies of each constant's number, usable as switch labels and compile-time constants.
     */
    public static final int success_VALUE = 0;
    public static final int error_account_VALUE = 1;
    public static final int error_password_VALUE = 2;
    public static final int error_server_VALUE = 3;
    public static final int accept_VALUE = 4;
    public static final int refuse_VALUE = 5;
    public static final int error_arg_VALUE = 6;
    public static final int fail_VALUE = 7;
    public static final int error_privilege_VALUE = 8;
    public static final int error_parse_protobuf_VALUE = 9;
    public static final int error_serialize_protobuf_VALUE = 10;
    public static final int error_user_offline_VALUE = 11;
    public static final int error_memory_allocate_VALUE = 12;
    public static final int error_time_out_VALUE = 13;
    public static final int error_maximum_friends_VALUE = 14;
    public static final int error_login_auth_VALUE = 15;
    public static final int error_login_auth_password_crc32_VALUE = 16;
    public static final int error_has_logout_VALUE = 17;
    public static final int error_maximum_groups_VALUE = 18;
    public static final int error_maximum_teams_VALUE = 19;
    public static final int error_maximum_team_members_VALUE = 20;
    public static final int error_need_auth_VALUE = 21;
    public static final int error_has_been_VALUE = 22;
    public static final int error_too_busy_VALUE = 23;
    public static final int error_maximum_daily_VALUE = 24;
    
    /**
     * Returns the wire number stored in value.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number to its constant. Numbers outside 0..24 give null rather than throwing, so
     * callers must check for null; for example valueOf(25) returns null.
     */
    public static RetValue valueOf(int value) {
      switch (value) {
        case 0: return success;
        case 1: return error_account;
        case 2: return error_password;
        case 3: return error_server;
        case 4: return accept;
        case 5: return refuse;
        case 6: return error_arg;
        case 7: return fail;
        case 8: return error_privilege;
        case 9: return error_parse_protobuf;
        case 10: return error_serialize_protobuf;
        case 11: return error_user_offline;
        case 12: return error_memory_allocate;
        case 13: return error_time_out;
        case 14: return error_maximum_friends;
        case 15: return error_login_auth;
        case 16: return error_login_auth_password_crc32;
        case 17: return error_has_logout;
        case 18: return error_maximum_groups;
        case 19: return error_maximum_teams;
        case 20: return error_maximum_team_members;
        case 21: return error_need_auth;
        case 22: return error_has_been;
        case 23: return error_too_busy;
        case 24: return error_maximum_daily;
        default: return null;
      }
    }
    
    // Number lookup under the name that protoc 3 generated code calls.
    public static RetValue forNumber(int value) {
      // Delegates, so it shares valueOf's null result for unknown numbers.
      return valueOf(value);
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<RetValue>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup table handed to the protobuf runtime through internalGetValueMap; it also delegates
     * to valueOf(int).
     */
    private static com.google.protobuf.Internal.EnumLiteMap<RetValue>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RetValue>() {
            public RetValue findValueByNumber(int number) {
              return RetValue.valueOf(number);
            }
          };
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses index, not number, to pick from the descriptor's value list; for error_arg both are
      // 6.
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Position 0 selects the first enum type declared in the file descriptor.
      return com.valvovik.protobuf.ErrorCode.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Cached result of values(), so valueOf(descriptor) indexes an array without cloning it on
     * each call.
     */
    private static final RetValue[] VALUES = values();
    
    public static RetValue valueOf(
            com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors of other enum types by comparing identity with this type's descriptor.
      // Otherwise the descriptor's index selects from VALUES; for example, index 13 gives
      // error_time_out.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    /**
     * Position in the descriptor's value list; it matches the order of VALUES.
     */
    private final int index;
    /**
     * Wire number returned by getNumber and matched by valueOf(int).
     */
    private final int value;
    
    private RetValue(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    // @@protoc_insertion_point(enum_scope:com.valvovik.protobuf.RetValue)
  }
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor split across string literals, which the runtime joins before parsing.
    java.lang.String[] descriptorData = {
      "\n\020error_code.proto\022\025com.valvovik.protobu" +
      "f*\252\004\n\010RetValue\022\013\n\007success\020\000\022\021\n\rerror_acc" +
      "ount\020\001\022\022\n\016error_password\020\002\022\020\n\ferror_serv" +
      "er\020\003\022\n\n\006accept\020\004\022\n\n\006refuse\020\005\022\r\n\terror_a" +
      "rg\020\006\022\010\n\004fail\020\007\022\023\n\017error_privilege\020\010\022\030\n\024" +
      "error_parse_protobuf\020\t\022\034\n\030error_seriali" +
      "ze_protobuf\020\n\022\026\n\022error_user_offline\020\013\022\031" +
      "\n\025error_memory_allocate\020\014\022\022\n\016error_time" +
      "_out\020\r\022\031\n\025error_maximum_friends\020\016\022\024\n\020erro" +
      "r_login_auth\020\017\022#\n\037error_login_auth_passw" +
      "ord_crc32\020\020\022\024\n\020error_has_logout\020\021\022\030\n\024err" +
      "or_maximum_groups\020\022\022\027\n\023error_maximum_te",
      "ams\020\023\022\036\n\032error_maximum_team_members\020\024\022\023\n" +
      "\017error_need_auth\020\025\022\022\n\016error_has_been\020\026\022" +
      "\022\n\016error_too_busy\020\027\022\027\n\023error_maximum_da" +
      "ily\020\030"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Called by the runtime once the descriptor is built; it only records the root and
        // supplies no extension registry.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // Builds the file descriptor with no dependency files, then calls the assigner, which sets
    // descriptor.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
