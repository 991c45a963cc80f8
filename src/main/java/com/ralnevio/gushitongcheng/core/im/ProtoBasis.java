package com.ralnevio.gushitongcheng.core.im;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ProtoBasis {
    private static Descriptors.Descriptor instructionDescriptor;
    private static GeneratedMessage.FieldAccessorTable instructionFieldAccessorTable;
    private static Descriptors.Descriptor cityInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable cityInfoFieldAccessorTable;
    private static Descriptors.Descriptor coordinatesDescriptor;
    private static GeneratedMessage.FieldAccessorTable coordinatesFieldAccessorTable;
    private static Descriptors.Descriptor commonReqDescriptor;
    private static GeneratedMessage.FieldAccessorTable commonReqFieldAccessorTable;
    private static Descriptors.Descriptor commonAnswerDescriptor;
    private static GeneratedMessage.FieldAccessorTable commonAnswerFieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized file descriptor of ProtoBasis.proto
        String[] descriptorData = {"\n\u0010ProtoBasis.proto\u0012\u001bcom.chanceapp.chat.protocol\"b\n\u000bInstruction\u00122\n\u0003cmd\u0018\u0001 \u0001(\u000e2%.com.chanceapp.chat.protocol.eCommand\u0012\n\n\u0002id\u0018\u0002 \u0001(\u0003\u0012\u0013\n\u000bindustry_id\u0018\u0003 \u0001(\u0003\"\u0082\u0001\n\rProtoCityInfo\u0012\u0010\n\bprovince\u0018\u0001 \u0001(\u0003\u0012\f\n\u0004city\u0018\u0002 \u0001(\u0003\u0012\u0010\n\bdistrict\u0018\u0003 \u0001(\u0003\u0012\u0015\n\rprovince_name\u0018\u0004 \u0001(\t\u0012\u0011\n\tcity_name\u0018\u0005 \u0001(\t\u0012\u0015\n\rdistrict_name\u0018\u0006 \u0001(\t\"E\n\u0010ProtoCoordinates\u0012\u0010\n\blatitude\u0018\u0001 \u0001(\u0002\u0012\u0011\n\tlongitude\u0018\u0002 \u0001(\u0002\u0012\f\n\u0004time\u0018\u0003 \u0001(\u0003\"x\n\tCommonReq\u00125\n\u0003cmd\u0018\u0001 \u0001(\u000b2(.com.chanceapp.chat.p",
                "rotocol.Instruction\u0012\f\n\u0004arg1\u0018\u0002 \u0001(\u0003\u0012\n\n\u0002id\u0018\u0003 \u0001(\u0003\u0012\f\n\u0004page\u0018\u0004 \u0001(\u0003\u0012\f\n\u0004type\u0018\u0005 \u0001(\u0003\"\u0081\u0001\n\fCommonAnswer\u00125\n\u0003cmd\u0018\u0001 \u0001(\u000b2(.com.chanceapp.chat.protocol.Instruction\u0012\u0010\n\berr_code\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004arg1\u0018\u0003 \u0001(\u0003\u0012\f\n\u0004arg2\u0018\u0004 \u0001(\u0003\u0012\f\n\u0004arg3\u0018\u0005 \u0001(\t*=\n\beReqType\u0012\u000f\n\u000bIdForSearch\u0010\0\u0012\u0011\n\rNameForSearch\u0010\u0001\u0012\r\n\tIdForFind\u0010\u0003*(\n\u0004eSex\u0012\b\n\u0004Male\u0010\0\u0012\n\n\u0006Female\u0010\u0001\u0012\n\n\u0006Unkown\u0010\u0002*\u009d\u0006\n\beCommand\u0012\u0007\n\u0003NOP\u0010\0\u0012\t\n\u0005LOGIN\u0010\u0001\u0012\f\n\bREGISTER\u0010\u0002\u0012\r\n\tHEARTBEAT\u0010\u0003\u0012\b\n\u0004JOIN\u0010\u0004\u0012\u0013\n\u000fGET_PLAYER_INF",
                "O\u0010\u0007\u0012\u0010\n\fGET_CONTACTS\u0010\t\u0012\b\n\u0004CHAT\u0010\f\u0012\u0014\n\u0010UPDATA_Actor_LBS\u0010\r\u0012\u0015\n\u0011GET_COMMEND_ACTOR\u0010\u000e\u0012\u0014\n\u0010GET_NEARBY_ACTOR\u0010\u000f\u0012\u001a\n\u0016UPDATA_Actor_HeadImage\u0010\u0010\u0012\u0010\n\fUpdata_ACTOR\u0010\"\u0012\n\n\u0006LOGOUT\u0010$\u0012\u000e\n\nGET_ACTORS\u0010'\u0012\u001c\n\u0018GET_ACTORS_Head_Nikename\u0010(\u0012\u000f\n\u000bMAKE_FRIEND\u00106\u0012\u0017\n\u0013DISSOLVE_FRIENDSHIP\u00107\u0012\u000e\n\nBLIND_SEEK\u00108\u0012\f\n\bGET_FANS\u00109\u0012\u0015\n\u0011REPLY_MAKE_FRIEND\u0010:\u0012\u000f\n\u000bGET_FRIENDS\u0010C\u0012\u0014\n\u0010GET_VERSION_INFO\u0010Z\u0012\u0011\n\fPUSH_MESSAGE\u0010\u00a4\u0006\u0012\u0016\n\u0011PUSH_CHAT_CONTENT\u0010\u00a5\u0006\u0012\u001f\n\u001aPUSH_REPLY_MAKE_F",
                "RIEND_REQ\u0010\u00a6\u0006\u0012\u0015\n\u0010PUSH_FANS_COMING\u0010\u00a7\u0006\u0012\u0015\n\u0010PUSH_LOSE_FRIEND\u0010\u00b4\u0006\u0012\r\n\bSYS_EXIT\u0010\u00e9\u0007\u0012\r\n\bSYS_IDLE\u0010\u00ea\u0007\u0012\r\n\bSYS_POST\u0010\u00eb\u0007\u0012\u0017\n\u0012SYS_QUERY_ONLINERS\u0010\u00ec\u0007\u0012\u0015\n\u0010SYS_PRESENT_GIFT\u0010\u00ed\u0007\u0012\u0018\n\u0013SYS_PRESENT_GIFT_AL\u0010\u00ee\u0007\u0012\u0017\n\u0012SYS_IF_SERVER_DEAD\u0010\u00ef\u0007\u0012\u0012\n\rSYS_SEND_MAIL\u0010\u00f0\u0007\u0012\u0018\n\u0013SYS_GET_RELOADABLES\u0010\u00f1\u0007\u0012\u0014\n\u000fSYS_KICK_PLAYER\u0010\u00f2\u0007\u0012\u0010\n\u000bSYS_SHUT_UP\u0010\u00f3\u0007\u0012\u0014\n\u000fSYS_GET_SESSION\u0010\u00f4\u0007*\u00d5\u0004\n\neErrorCode\u0012\u0006\n\u0002OK\u0010\0\u0012\n\n\u0006FAILED\u0010\u0001\u0012\u0011\n\rNO_ENOUGH_RES\u0010\u0002\u0012\u0015\n\u0011CANNOT_BUILT_HERE\u0010\u0003\u0012\u0011\n\rCANNOT_AT",
                "TACK\u0010\u0004\u0012\u000f\n\u000bSERVER_FULL\u0010\u0005\u0012\u0013\n\u000fSESSION_KEY_ERR\u0010\u0006\u0012\u0010\n\fIN_BLACKLIST\u0010\u0007\u0012\u001c\n\u0018CANNOT_MOVE_CAPITAL_HERE\u0010\b\u0012\u000f\n\u000bQUEUEQ_FULL\u0010\t\u0012\u0018\n\u0014ERR_NAME_OR_PASSWORD\u0010\n\u0012\u0013\n\u000fNAME_DUPLICATED\u0010\u000b\u0012\u0012\n\u000eNO_THIS_PLAYER\u0010\f\u0012\u001f\n\u001bREQUESTED_POSITION_NO_EXIST\u0010\r\u0012\u0010\n\fNO_THIS_CITY\u0010\u000e\u0012\u0014\n\u0010NO_THIS_BUILDING\u0010\u000f\u0012\u001d\n\u0019THE_BUILDINGS_WAS_CREATED\u0010\u0010\u00120\n,IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION\u0010\u0011\u0012\u0012\n\u000eNO_IMPLEMENTED\u0010\u0012\u0012\u000f\n\u000bWHO_ARE_YOU\u0010\u0013\u0012\u0014\n\u0010NOT_ENOUGH_CORPS\u0010\u0014\u0012\u0012\n\u000eTOO_MAN",
                "Y_WORDS\u0010\"\u0012\u0012\n\u000ePLAYER_OFFLINE\u0010L\u0012\u0014\n\u0010TOO_MANY_FRIENDS\u0010S\u0012\u0013\n\u000fTOO_MANY_NEARBY\u0010T\u0012\u0013\n\u000fPARAMETER_ERROR\u0010e\u0012\u000f\n\u000bZAN_ALREADY\u0010f*N\n\u000beChatObject\u0012\u000e\n\nCHT_PLAYER\u0010\0\u0012\r\n\tCHT_WORLD\u0010\u0001\u0012\u0010\n\fCHT_ALLIANCE\u0010\u0002\u0012\u000e\n\nCHT_SYSTEM\u0010\u0003*'\n\teReadFlag\u0012\r\n\tRF_UNREAD\u0010\0\u0012\u000b\n\u0007RF_READ\u0010\u0001*A\n\reRelationship\u0012\n\n\u0006FRIEND\u0010\0\u0012\u0010\n\fAPPLY_FRIEND\u0010\u0001\u0012\u0012\n\u000eEXAMINE_FRIEND\u0010\u0002*)\n\u0010eMakeFriendReply\u0012\t\n\u0005AGREE\u0010\0\u0012\n\n\u0006REJECT\u0010\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ProtoBasis.descriptor = root;
                ProtoBasis.instructionDescriptor = ProtoBasis.getDescriptor().getMessageTypes().get(0);
                ProtoBasis.instructionFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoBasis.instructionDescriptor,
                        new String[]{"Cmd", "Id", "IndustryId"}, Instruction.class, Instruction.Builder.class);
                ProtoBasis.cityInfoDescriptor = ProtoBasis.getDescriptor().getMessageTypes().get(1);
                ProtoBasis.cityInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoBasis.cityInfoDescriptor,
                        new String[]{"Province", "City", "District", "ProvinceName", "CityName", "DistrictName"},
                        ProtoCityInfo.class, ProtoCityInfo.Builder.class);
                ProtoBasis.coordinatesDescriptor = ProtoBasis.getDescriptor().getMessageTypes().get(2);
                ProtoBasis.coordinatesFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoBasis.coordinatesDescriptor,
                        new String[]{"Latitude", "Longitude", "Time"}, ProtoCoordinates.class,
                        ProtoCoordinates.Builder.class);
                ProtoBasis.commonReqDescriptor = ProtoBasis.getDescriptor().getMessageTypes().get(3);
                ProtoBasis.commonReqFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoBasis.commonReqDescriptor,
                        new String[]{"Cmd", "Arg1", "Id", "Page", "Type"}, CommonReq.class, CommonReq.Builder.class);
                ProtoBasis.commonAnswerDescriptor = ProtoBasis.getDescriptor().getMessageTypes().get(4);
                ProtoBasis.commonAnswerFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoBasis.commonAnswerDescriptor,
                        new String[]{"Cmd", "ErrCode", "Arg1", "Arg2", "Arg3"}, CommonAnswer.class,
                        CommonAnswer.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface InstructionOrBuilder extends MessageOrBuilder {
    }

    public interface ProtoCityInfoOrBuilder extends MessageOrBuilder {
    }

    public interface ProtoCoordinatesOrBuilder extends MessageOrBuilder {
    }

    public interface CommonReqOrBuilder extends MessageOrBuilder {
    }

    public interface CommonAnswerOrBuilder extends MessageOrBuilder {
    }

    public enum eReqType
            implements ProtocolMessageEnum {
        IdForSearch(0, 0),
        NameForSearch(1, 1),
        IdForFind(2, 3);

        private final int index;
        private final int number;

        public final int getNumber() {
            return this.number;
        }

        public static eReqType forNumber(int value) {
            switch (value) {
                case 0:
                    return IdForSearch;
                case 1:
                    return NameForSearch;
                case 3:
                    return IdForFind;
            }
            return null;
        }

        private static Internal.EnumLiteMap<eReqType> valueMap = new Internal.EnumLiteMap() {
            public ProtoBasis.eReqType findValueByNumber(int value) {
                return ProtoBasis.eReqType.forNumber(value);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ProtoBasis.getDescriptor().getEnumTypes().get(0);
        }

        private static final eReqType[] values = {IdForSearch, NameForSearch, IdForFind};

        eReqType(int index, int number) {
            this.index = index;
            this.number = number;
        }
    }

    public enum eSex
            implements ProtocolMessageEnum {
        Male(0, 0),
        Female(1, 1),
        Unkown(2, 2);

        private final int index;
        private final int number;

        public final int getNumber() {
            return this.number;
        }

        public static eSex forNumber(int value) {
            switch (value) {
                case 0:
                    return Male;
                case 1:
                    return Female;
                case 2:
                    return Unkown;
            }
            return null;
        }

        private static Internal.EnumLiteMap<eSex> valueMap = new Internal.EnumLiteMap() {
            public ProtoBasis.eSex findValueByNumber(int value) {
                return ProtoBasis.eSex.forNumber(value);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ProtoBasis.getDescriptor().getEnumTypes().get(1);
        }

        private static final eSex[] values = {Male, Female, Unkown};

        eSex(int index, int number) {
            this.index = index;
            this.number = number;
        }
    }

    public enum eCommand
            implements ProtocolMessageEnum {
        NOP(0, 0),
        LOGIN(1, 1),
        REGISTER(2, 2),
        HEARTBEAT(3, 3),
        JOIN(4, 4),
        GET_PLAYER_INFO(5, 7),
        GET_CONTACTS(6, 9),
        CHAT(7, 12),
        UPDATA_Actor_LBS(8, 13),
        GET_COMMEND_ACTOR(9, 14),
        GET_NEARBY_ACTOR(10, 15),
        UPDATA_Actor_HeadImage(11, 16),
        Updata_ACTOR(12, 34),
        LOGOUT(13, 36),
        GET_ACTORS(14, 39),
        GET_ACTORS_Head_Nikename(15, 40),
        MAKE_FRIEND(16, 54),
        DISSOLVE_FRIENDSHIP(17, 55),
        BLIND_SEEK(18, 56),
        GET_FANS(19, 57),
        REPLY_MAKE_FRIEND(20, 58),
        GET_FRIENDS(21, 67),
        GET_VERSION_INFO(22, 90),
        PUSH_MESSAGE(23, 804),
        PUSH_CHAT_CONTENT(24, 805),
        PUSH_REPLY_MAKE_FRIEND_REQ(25, 806),
        PUSH_FANS_COMING(26, 807),
        PUSH_LOSE_FRIEND(27, 820),
        SYS_EXIT(28, 1001),
        SYS_IDLE(29, 1002),
        SYS_POST(30, 1003),
        SYS_QUERY_ONLINERS(31, 1004),
        SYS_PRESENT_GIFT(32, 1005),
        SYS_PRESENT_GIFT_AL(33, 1006),
        SYS_IF_SERVER_DEAD(34, 1007),
        SYS_SEND_MAIL(35, 1008),
        SYS_GET_RELOADABLES(36, 1009),
        SYS_KICK_PLAYER(37, 1010),
        SYS_SHUT_UP(38, 1011),
        SYS_GET_SESSION(39, 1012);

        private final int index;
        private final int number;

        public final int getNumber() {
            return this.number;
        }

        public static eCommand forNumber(int value) {
            switch (value) {
                case 0:
                    return NOP;
                case 1:
                    return LOGIN;
                case 2:
                    return REGISTER;
                case 3:
                    return HEARTBEAT;
                case 4:
                    return JOIN;
                case 7:
                    return GET_PLAYER_INFO;
                case 9:
                    return GET_CONTACTS;
                case 12:
                    return CHAT;
                case 13:
                    return UPDATA_Actor_LBS;
                case 14:
                    return GET_COMMEND_ACTOR;
                case 15:
                    return GET_NEARBY_ACTOR;
                case 16:
                    return UPDATA_Actor_HeadImage;
                case 34:
                    return Updata_ACTOR;
                case 36:
                    return LOGOUT;
                case 39:
                    return GET_ACTORS;
                case 40:
                    return GET_ACTORS_Head_Nikename;
                case 54:
                    return MAKE_FRIEND;
                case 55:
                    return DISSOLVE_FRIENDSHIP;
                case 56:
                    return BLIND_SEEK;
                case 57:
                    return GET_FANS;
                case 58:
                    return REPLY_MAKE_FRIEND;
                case 67:
                    return GET_FRIENDS;
                case 90:
                    return GET_VERSION_INFO;
                case 804:
                    return PUSH_MESSAGE;
                case 805:
                    return PUSH_CHAT_CONTENT;
                case 806:
                    return PUSH_REPLY_MAKE_FRIEND_REQ;
                case 807:
                    return PUSH_FANS_COMING;
                case 820:
                    return PUSH_LOSE_FRIEND;
                case 1001:
                    return SYS_EXIT;
                case 1002:
                    return SYS_IDLE;
                case 1003:
                    return SYS_POST;
                case 1004:
                    return SYS_QUERY_ONLINERS;
                case 1005:
                    return SYS_PRESENT_GIFT;
                case 1006:
                    return SYS_PRESENT_GIFT_AL;
                case 1007:
                    return SYS_IF_SERVER_DEAD;
                case 1008:
                    return SYS_SEND_MAIL;
                case 1009:
                    return SYS_GET_RELOADABLES;
                case 1010:
                    return SYS_KICK_PLAYER;
                case 1011:
                    return SYS_SHUT_UP;
                case 1012:
                    return SYS_GET_SESSION;
            }
            return null;
        }

        private static Internal.EnumLiteMap<eCommand> valueMap = new Internal.EnumLiteMap() {
            public ProtoBasis.eCommand findValueByNumber(int value) {
                return ProtoBasis.eCommand.forNumber(value);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ProtoBasis.getDescriptor().getEnumTypes().get(2);
        }

        private static final eCommand[] values = {NOP, LOGIN, REGISTER, HEARTBEAT, JOIN, GET_PLAYER_INFO, GET_CONTACTS, CHAT, UPDATA_Actor_LBS, GET_COMMEND_ACTOR, GET_NEARBY_ACTOR, UPDATA_Actor_HeadImage, Updata_ACTOR, LOGOUT, GET_ACTORS, GET_ACTORS_Head_Nikename, MAKE_FRIEND, DISSOLVE_FRIENDSHIP, BLIND_SEEK, GET_FANS, REPLY_MAKE_FRIEND, GET_FRIENDS, GET_VERSION_INFO, PUSH_MESSAGE, PUSH_CHAT_CONTENT, PUSH_REPLY_MAKE_FRIEND_REQ, PUSH_FANS_COMING, PUSH_LOSE_FRIEND, SYS_EXIT, SYS_IDLE, SYS_POST, SYS_QUERY_ONLINERS, SYS_PRESENT_GIFT, SYS_PRESENT_GIFT_AL, SYS_IF_SERVER_DEAD, SYS_SEND_MAIL, SYS_GET_RELOADABLES, SYS_KICK_PLAYER, SYS_SHUT_UP, SYS_GET_SESSION};

        public static eCommand valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return values[desc.getIndex()];
        }

        eCommand(int index, int number) {
            this.index = index;
            this.number = number;
        }
    }

    public enum eChatObject
            implements ProtocolMessageEnum {
        CHT_PLAYER(0, 0),
        CHT_WORLD(1, 1),
        CHT_ALLIANCE(2, 2),
        CHT_SYSTEM(3, 3);

        private final int index;
        private final int number;

        public final int getNumber() {
            return this.number;
        }

        public static eChatObject forNumber(int value) {
            switch (value) {
                case 0:
                    return CHT_PLAYER;
                case 1:
                    return CHT_WORLD;
                case 2:
                    return CHT_ALLIANCE;
                case 3:
                    return CHT_SYSTEM;
            }
            return null;
        }

        private static Internal.EnumLiteMap<eChatObject> valueMap = new Internal.EnumLiteMap() {
            public ProtoBasis.eChatObject findValueByNumber(int value) {
                return ProtoBasis.eChatObject.forNumber(value);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ProtoBasis.getDescriptor().getEnumTypes().get(4);
        }

        private static final eChatObject[] values = {CHT_PLAYER, CHT_WORLD, CHT_ALLIANCE, CHT_SYSTEM};

        public static eChatObject valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return values[desc.getIndex()];
        }

        eChatObject(int index, int number) {
            this.index = index;
            this.number = number;
        }
    }

    public enum eMakeFriendReply
            implements ProtocolMessageEnum {
        AGREE(0, 0),
        REJECT(1, 1);
        private final int index;
        private final int number;

        public final int getNumber() {
            return this.number;
        }

        public static eMakeFriendReply forNumber(int value) {
            switch (value) {
                case 0:
                    return AGREE;
                case 1:
                    return REJECT;
            }
            return null;
        }

        private static Internal.EnumLiteMap<eMakeFriendReply> valueMap = new Internal.EnumLiteMap() {
            public ProtoBasis.eMakeFriendReply findValueByNumber(int value) {
                return ProtoBasis.eMakeFriendReply.forNumber(value);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ProtoBasis.getDescriptor().getEnumTypes().get(7);
        }

        private static final eMakeFriendReply[] values = {AGREE, REJECT};

        eMakeFriendReply(int index, int number) {
            this.index = index;
            this.number = number;
        }
    }

    public static final class Instruction
            extends GeneratedMessage
            implements ProtoBasis.InstructionOrBuilder {
        private int bitField0_;
        private ProtoBasis.eCommand cmd_;
        private long id_;
        private long industryId_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final Instruction defaultInstance;

        private Instruction(Builder builder) {
            super(builder);
        }

        private Instruction(boolean noInit) {
        }

        public static Instruction getDefaultInstance() {
            return defaultInstance;
        }

        public Instruction getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoBasis.instructionDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoBasis.instructionFieldAccessorTable;
        }

        public boolean hasCmd() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public ProtoBasis.eCommand getCmd() {
            return this.cmd_;
        }

        public boolean hasId() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public long getId() {
            return this.id_;
        }

        public boolean hasIndustryId() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getIndustryId() {
            return this.industryId_;
        }

        private void initFields() {
            this.cmd_ = ProtoBasis.eCommand.NOP;
            this.id_ = 0L;
            this.industryId_ = 0L;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeEnum(1, this.cmd_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt64(2, this.id_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.industryId_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeEnumSize(
                        1, this.cmd_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.id_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.industryId_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(Instruction prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new Instruction(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoBasis.InstructionOrBuilder {
            private int bitField0_;
            private ProtoBasis.eCommand cmd_ = ProtoBasis.eCommand.NOP;
            private long id_;
            private long industryId_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoBasis.instructionFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoBasis.Instruction.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.cmd_ = ProtoBasis.eCommand.NOP;
                this.bitField0_ &= -2;
                this.id_ = 0L;
                this.bitField0_ &= -3;
                this.industryId_ = 0L;
                this.bitField0_ &= -5;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoBasis.Instruction.getDescriptor();
            }

            public Instruction getDefaultInstanceForType() {
                return Instruction.getDefaultInstance();
            }

            public Instruction build() {
                Instruction result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Instruction buildPartial() {
                Instruction result = new Instruction(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                result.cmd_ = this.cmd_;
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.id_ = this.id_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.industryId_ = this.industryId_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof Instruction)) {
                    return mergeFrom((Instruction) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Instruction other) {
                if (other == Instruction.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasIndustryId()) {
                    setIndustryId(other.getIndustryId());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 8:
                            int rawValue = input.readEnum();
                            ProtoBasis.eCommand command = ProtoBasis.eCommand.forNumber(rawValue);
                            if (command == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                this.bitField0_ |= 1;
                                this.cmd_ = command;
                            }
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.id_ = input.readInt64();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.industryId_ = input.readInt64();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasCmd() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public ProtoBasis.eCommand getCmd() {
                return this.cmd_;
            }

            public Builder setCmd(ProtoBasis.eCommand value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.cmd_ = value;
                onChanged();
                return this;
            }

            public Builder clearCmd() {
                this.bitField0_ &= -2;
                this.cmd_ = ProtoBasis.eCommand.NOP;
                onChanged();
                return this;
            }

            public boolean hasId() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public long getId() {
                return this.id_;
            }

            public Builder setId(long value) {
                this.bitField0_ |= 2;
                this.id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {
                this.bitField0_ &= -3;
                this.id_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasIndustryId() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getIndustryId() {
                return this.industryId_;
            }

            public Builder setIndustryId(long value) {
                this.bitField0_ |= 4;
                this.industryId_ = value;
                onChanged();
                return this;
            }

            public Builder clearIndustryId() {
                this.bitField0_ &= -5;
                this.industryId_ = 0L;
                onChanged();
                return this;
            }

            // The instruction names its user in id: setUid and setUserId set it.
            public Builder setUid(long value) {
                return setId(value);
            }

            public Builder setUserId(long value) {
                return setId(value);
            }

            public Builder setCommand(ProtoBasis.eCommand value) {
                return setCmd(value);
            }

            // The client type travels in industry_id.
            public Builder setClientType(long value) {
                return setIndustryId(value);
            }
        }
    }

    public static final class ProtoCityInfo
            extends GeneratedMessage
            implements ProtoBasis.ProtoCityInfoOrBuilder {
        private int bitField0_;
        private long province_;
        private long city_;
        private long district_;
        private Object provinceName_;
        private Object cityName_;
        private Object districtName_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final ProtoCityInfo defaultInstance;

        private ProtoCityInfo(Builder builder) {
            super(builder);
        }

        private ProtoCityInfo(boolean noInit) {
        }

        public static ProtoCityInfo getDefaultInstance() {
            return defaultInstance;
        }

        public ProtoCityInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoBasis.cityInfoDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoBasis.cityInfoFieldAccessorTable;
        }

        public boolean hasProvince() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public long getProvince() {
            return this.province_;
        }

        public boolean hasCity() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public long getCity() {
            return this.city_;
        }

        public boolean hasDistrict() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getDistrict() {
            return this.district_;
        }

        public boolean hasProvinceName() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public String getProvinceName() {
            Object ref = this.provinceName_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.provinceName_ = str;
            }
            return str;
        }

        private ByteString getProvinceNameBytes() {
            Object ref = this.provinceName_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.provinceName_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasCityName() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public String getCityName() {
            Object ref = this.cityName_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.cityName_ = str;
            }
            return str;
        }

        private ByteString getCityNameBytes() {
            Object ref = this.cityName_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.cityName_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasDistrictName() {
            return (this.bitField0_ & 0x20) == 32;
        }

        public String getDistrictName() {
            Object ref = this.districtName_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.districtName_ = str;
            }
            return str;
        }

        private ByteString getDistrictNameBytes() {
            Object ref = this.districtName_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.districtName_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            this.province_ = 0L;
            this.city_ = 0L;
            this.district_ = 0L;
            this.provinceName_ = "";
            this.cityName_ = "";
            this.districtName_ = "";
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeInt64(1, this.province_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt64(2, this.city_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.district_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeBytes(4, getProvinceNameBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeBytes(5, getCityNameBytes());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeBytes(6, getDistrictNameBytes());
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, this.province_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.city_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.district_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getProvinceNameBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeBytesSize(5, getCityNameBytes());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeBytesSize(6, getDistrictNameBytes());
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(ProtoCityInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new ProtoCityInfo(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoBasis.ProtoCityInfoOrBuilder {
            private int bitField0_;
            private long province_;
            private long city_;
            private long district_;
            private Object provinceName_ = "";
            private Object cityName_ = "";
            private Object districtName_ = "";

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoBasis.cityInfoFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoBasis.ProtoCityInfo.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.province_ = 0L;
                this.bitField0_ &= -2;
                this.city_ = 0L;
                this.bitField0_ &= -3;
                this.district_ = 0L;
                this.bitField0_ &= -5;
                this.provinceName_ = "";
                this.bitField0_ &= -9;
                this.cityName_ = "";
                this.bitField0_ &= -17;
                this.districtName_ = "";
                this.bitField0_ &= -33;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoBasis.ProtoCityInfo.getDescriptor();
            }

            public ProtoBasis.ProtoCityInfo getDefaultInstanceForType() {
                return ProtoBasis.ProtoCityInfo.getDefaultInstance();
            }

            public ProtoBasis.ProtoCityInfo build() {
                ProtoBasis.ProtoCityInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ProtoBasis.ProtoCityInfo buildPartial() {
                ProtoBasis.ProtoCityInfo result = new ProtoBasis.ProtoCityInfo(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                result.province_ = this.province_;
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.city_ = this.city_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.district_ = this.district_;
                if ((fromBitField & 0x8) == 8) {
                    toBitField |= 8;
                }
                result.provinceName_ = this.provinceName_;
                if ((fromBitField & 0x10) == 16) {
                    toBitField |= 16;
                }
                result.cityName_ = this.cityName_;
                if ((fromBitField & 0x20) == 32) {
                    toBitField |= 32;
                }
                result.districtName_ = this.districtName_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoBasis.ProtoCityInfo)) {
                    return mergeFrom((ProtoBasis.ProtoCityInfo) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoBasis.ProtoCityInfo other) {
                if (other == ProtoBasis.ProtoCityInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasProvince()) {
                    setProvince(other.getProvince());
                }
                if (other.hasCity()) {
                    setCity(other.getCity());
                }
                if (other.hasDistrict()) {
                    setDistrict(other.getDistrict());
                }
                if (other.hasProvinceName()) {
                    setProvinceName(other.getProvinceName());
                }
                if (other.hasCityName()) {
                    setCityName(other.getCityName());
                }
                if (other.hasDistrictName()) {
                    setDistrictName(other.getDistrictName());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 8:
                            this.bitField0_ |= 1;
                            this.province_ = input.readInt64();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.city_ = input.readInt64();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.district_ = input.readInt64();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.provinceName_ = input.readBytes();
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.cityName_ = input.readBytes();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.districtName_ = input.readBytes();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasProvince() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public long getProvince() {
                return this.province_;
            }

            public Builder setProvince(long value) {
                this.bitField0_ |= 1;
                this.province_ = value;
                onChanged();
                return this;
            }

            public Builder clearProvince() {
                this.bitField0_ &= -2;
                this.province_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasCity() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public long getCity() {
                return this.city_;
            }

            public Builder setCity(long value) {
                this.bitField0_ |= 2;
                this.city_ = value;
                onChanged();
                return this;
            }

            public Builder clearCity() {
                this.bitField0_ &= -3;
                this.city_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasDistrict() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getDistrict() {
                return this.district_;
            }

            public Builder setDistrict(long value) {
                this.bitField0_ |= 4;
                this.district_ = value;
                onChanged();
                return this;
            }

            public Builder clearDistrict() {
                this.bitField0_ &= -5;
                this.district_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasProvinceName() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public String getProvinceName() {
                Object ref = this.provinceName_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.provinceName_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setProvinceName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.provinceName_ = value;
                onChanged();
                return this;
            }

            public Builder clearProvinceName() {
                this.bitField0_ &= -9;
                this.provinceName_ = ProtoBasis.ProtoCityInfo.getDefaultInstance().getProvinceName();
                onChanged();
                return this;
            }

            public boolean hasCityName() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public String getCityName() {
                Object ref = this.cityName_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.cityName_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setCityName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.cityName_ = value;
                onChanged();
                return this;
            }

            public Builder clearCityName() {
                this.bitField0_ &= -17;
                this.cityName_ = ProtoBasis.ProtoCityInfo.getDefaultInstance().getCityName();
                onChanged();
                return this;
            }

            public boolean hasDistrictName() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public String getDistrictName() {
                Object ref = this.districtName_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.districtName_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setDistrictName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.districtName_ = value;
                onChanged();
                return this;
            }

            public Builder clearDistrictName() {
                this.bitField0_ &= -33;
                this.districtName_ = ProtoBasis.ProtoCityInfo.getDefaultInstance().getDistrictName();
                onChanged();
                return this;
            }
        }
    }

    public static final class ProtoCoordinates
            extends GeneratedMessage
            implements ProtoBasis.ProtoCoordinatesOrBuilder {
        private int bitField0_;
        private float latitude_;
        private float longitude_;
        private long time_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final ProtoCoordinates defaultInstance;

        private ProtoCoordinates(Builder builder) {
            super(builder);
        }

        private ProtoCoordinates(boolean noInit) {
        }

        public static ProtoCoordinates getDefaultInstance() {
            return defaultInstance;
        }

        public ProtoCoordinates getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoBasis.coordinatesDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoBasis.coordinatesFieldAccessorTable;
        }

        public boolean hasLatitude() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public float getLatitude() {
            return this.latitude_;
        }

        public boolean hasLongitude() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public float getLongitude() {
            return this.longitude_;
        }

        public boolean hasTime() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getTime() {
            return this.time_;
        }

        private void initFields() {
            this.latitude_ = 0.0F;
            this.longitude_ = 0.0F;
            this.time_ = 0L;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeFloat(1, this.latitude_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeFloat(2, this.longitude_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.time_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeFloatSize(1, this.latitude_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeFloatSize(2, this.longitude_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.time_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(ProtoCoordinates prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new ProtoCoordinates(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoBasis.ProtoCoordinatesOrBuilder {
            private int bitField0_;
            private float latitude_;
            private float longitude_;
            private long time_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoBasis.coordinatesFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoBasis.ProtoCoordinates.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.latitude_ = 0.0F;
                this.bitField0_ &= -2;
                this.longitude_ = 0.0F;
                this.bitField0_ &= -3;
                this.time_ = 0L;
                this.bitField0_ &= -5;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoBasis.ProtoCoordinates.getDescriptor();
            }

            public ProtoBasis.ProtoCoordinates getDefaultInstanceForType() {
                return ProtoBasis.ProtoCoordinates.getDefaultInstance();
            }

            public ProtoBasis.ProtoCoordinates build() {
                ProtoBasis.ProtoCoordinates result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ProtoBasis.ProtoCoordinates buildPartial() {
                ProtoBasis.ProtoCoordinates result = new ProtoBasis.ProtoCoordinates(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                result.latitude_ = this.latitude_;
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.longitude_ = this.longitude_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.time_ = this.time_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoBasis.ProtoCoordinates)) {
                    return mergeFrom((ProtoBasis.ProtoCoordinates) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoBasis.ProtoCoordinates other) {
                if (other == ProtoBasis.ProtoCoordinates.getDefaultInstance()) {
                    return this;
                }
                if (other.hasLatitude()) {
                    setLatitude(other.getLatitude());
                }
                if (other.hasLongitude()) {
                    setLongitude(other.getLongitude());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 13:
                            this.bitField0_ |= 1;
                            this.latitude_ = input.readFloat();
                            break;
                        case 21:
                            this.bitField0_ |= 2;
                            this.longitude_ = input.readFloat();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.time_ = input.readInt64();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasLatitude() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public float getLatitude() {
                return this.latitude_;
            }

            public Builder setLatitude(float value) {
                this.bitField0_ |= 1;
                this.latitude_ = value;
                onChanged();
                return this;
            }

            public Builder clearLatitude() {
                this.bitField0_ &= -2;
                this.latitude_ = 0.0F;
                onChanged();
                return this;
            }

            public boolean hasLongitude() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public float getLongitude() {
                return this.longitude_;
            }

            public Builder setLongitude(float value) {
                this.bitField0_ |= 2;
                this.longitude_ = value;
                onChanged();
                return this;
            }

            public Builder clearLongitude() {
                this.bitField0_ &= -3;
                this.longitude_ = 0.0F;
                onChanged();
                return this;
            }

            public boolean hasTime() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getTime() {
                return this.time_;
            }

            public Builder setTime(long value) {
                this.bitField0_ |= 4;
                this.time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                this.bitField0_ &= -5;
                this.time_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    public static final class CommonReq
            extends GeneratedMessage
            implements ProtoBasis.CommonReqOrBuilder {
        private int bitField0_;
        private ProtoBasis.Instruction cmd_;
        private long arg1_;
        private long id_;
        private long page_;
        private long type_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final CommonReq defaultInstance;

        private CommonReq(Builder builder) {
            super(builder);
        }

        private CommonReq(boolean noInit) {
        }

        public static CommonReq getDefaultInstance() {
            return defaultInstance;
        }

        public CommonReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoBasis.commonReqDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoBasis.commonReqFieldAccessorTable;
        }

        public boolean hasCmd() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public ProtoBasis.Instruction getCmd() {
            return this.cmd_;
        }

        public boolean hasArg1() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public long getArg1() {
            return this.arg1_;
        }

        public boolean hasId() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getId() {
            return this.id_;
        }

        public boolean hasPage() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public long getPage() {
            return this.page_;
        }

        public boolean hasType() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public long getType() {
            return this.type_;
        }

        private void initFields() {
            this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
            this.arg1_ = 0L;
            this.id_ = 0L;
            this.page_ = 0L;
            this.type_ = 0L;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeMessage(1, this.cmd_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt64(2, this.arg1_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.id_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeInt64(4, this.page_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeInt64(5, this.type_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.cmd_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.arg1_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.id_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, this.page_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.type_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(CommonReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new CommonReq(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoBasis.CommonReqOrBuilder {
            private int bitField0_;
            private ProtoBasis.Instruction cmd_ = ProtoBasis.Instruction.getDefaultInstance();
            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> cmdBuilder_;
            private long arg1_;
            private long id_;
            private long page_;
            private long type_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoBasis.commonReqFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoBasis.CommonReq.alwaysUseFieldBuilders) {
                    getCmdFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                if (this.cmdBuilder_ == null) {
                    this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
                } else {
                    this.cmdBuilder_.clear();
                }
                this.bitField0_ &= -2;
                this.arg1_ = 0L;
                this.bitField0_ &= -3;
                this.id_ = 0L;
                this.bitField0_ &= -5;
                this.page_ = 0L;
                this.bitField0_ &= -9;
                this.type_ = 0L;
                this.bitField0_ &= -17;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoBasis.CommonReq.getDescriptor();
            }

            public ProtoBasis.CommonReq getDefaultInstanceForType() {
                return ProtoBasis.CommonReq.getDefaultInstance();
            }

            public ProtoBasis.CommonReq build() {
                ProtoBasis.CommonReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ProtoBasis.CommonReq buildPartial() {
                ProtoBasis.CommonReq result = new ProtoBasis.CommonReq(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                if (this.cmdBuilder_ == null) {
                    result.cmd_ = this.cmd_;
                } else {
                    result.cmd_ = ((ProtoBasis.Instruction) this.cmdBuilder_.build());
                }
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.arg1_ = this.arg1_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.id_ = this.id_;
                if ((fromBitField & 0x8) == 8) {
                    toBitField |= 8;
                }
                result.page_ = this.page_;
                if ((fromBitField & 0x10) == 16) {
                    toBitField |= 16;
                }
                result.type_ = this.type_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoBasis.CommonReq)) {
                    return mergeFrom((ProtoBasis.CommonReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoBasis.CommonReq other) {
                if (other == ProtoBasis.CommonReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCmd()) {
                    mergeCmd(other.getCmd());
                }
                if (other.hasArg1()) {
                    setArg1(other.getArg1());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasPage()) {
                    setPage(other.getPage());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10:
                            ProtoBasis.Instruction.Builder subBuilder = ProtoBasis.Instruction.newBuilder();
                            if (hasCmd()) {
                                subBuilder.mergeFrom(getCmd());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCmd(subBuilder.buildPartial());
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.arg1_ = input.readInt64();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.id_ = input.readInt64();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.page_ = input.readInt64();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.type_ = input.readInt64();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasCmd() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public ProtoBasis.Instruction getCmd() {
                if (this.cmdBuilder_ == null) {
                    return this.cmd_;
                }
                return (ProtoBasis.Instruction) this.cmdBuilder_.getMessage();
            }

            public Builder setCmd(ProtoBasis.Instruction value) {
                if (this.cmdBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.cmd_ = value;
                    onChanged();
                } else {
                    this.cmdBuilder_.setMessage(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder setCmd(ProtoBasis.Instruction.Builder builderForValue) {
                if (this.cmdBuilder_ == null) {
                    this.cmd_ = builderForValue.build();
                    onChanged();
                } else {
                    this.cmdBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeCmd(ProtoBasis.Instruction value) {
                if (this.cmdBuilder_ == null) {
                    if (((this.bitField0_ & 0x1) == 1) && (this.cmd_ != ProtoBasis.Instruction.getDefaultInstance())) {
                        this.cmd_ = ProtoBasis.Instruction.newBuilderFrom(this.cmd_).mergeFrom(value).buildPartial();
                    } else {
                        this.cmd_ = value;
                    }
                    onChanged();
                } else {
                    this.cmdBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearCmd() {
                if (this.cmdBuilder_ == null) {
                    this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
                    onChanged();
                } else {
                    this.cmdBuilder_.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasArg1() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public long getArg1() {
                return this.arg1_;
            }

            public Builder setArg1(long value) {
                this.bitField0_ |= 2;
                this.arg1_ = value;
                onChanged();
                return this;
            }

            public Builder clearArg1() {
                this.bitField0_ &= -3;
                this.arg1_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasId() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getId() {
                return this.id_;
            }

            public Builder setId(long value) {
                this.bitField0_ |= 4;
                this.id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {
                this.bitField0_ &= -5;
                this.id_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasPage() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public long getPage() {
                return this.page_;
            }

            public Builder setPage(long value) {
                this.bitField0_ |= 8;
                this.page_ = value;
                onChanged();
                return this;
            }

            public Builder clearPage() {
                this.bitField0_ &= -9;
                this.page_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasType() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public long getType() {
                return this.type_;
            }

            public Builder setType(long value) {
                this.bitField0_ |= 16;
                this.type_ = value;
                onChanged();
                return this;
            }

            public Builder clearType() {
                this.bitField0_ &= -17;
                this.type_ = 0L;
                onChanged();
                return this;
            }

            // The instruction goes in cmd, the user id in id.
            public Builder setInstruction(ProtoBasis.Instruction.Builder builderForValue) {
                return setCmd(builderForValue);
            }

            public Builder setUid(long value) {
                return setId(value);
            }

            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> getCmdFieldBuilder() {
                if (this.cmdBuilder_ == null) {
                    this.cmdBuilder_ = new SingleFieldBuilder(this.cmd_, getParentForChildren(), isClean());
                    this.cmd_ = null;
                }
                return this.cmdBuilder_;
            }
        }
    }

    public static final class CommonAnswer
            extends GeneratedMessage
            implements ProtoBasis.CommonAnswerOrBuilder {
        private int bitField0_;
        private ProtoBasis.Instruction cmd_;
        private int errCode_;
        private long arg1_;
        private long arg2_;
        private Object arg3_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final CommonAnswer defaultInstance;

        private CommonAnswer(Builder builder) {
            super(builder);
        }

        private CommonAnswer(boolean noInit) {
        }

        public static CommonAnswer getDefaultInstance() {
            return defaultInstance;
        }

        public CommonAnswer getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoBasis.commonAnswerDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoBasis.commonAnswerFieldAccessorTable;
        }

        public boolean hasCmd() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public ProtoBasis.Instruction getCmd() {
            return this.cmd_;
        }

        public boolean hasErrCode() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int getErrCode() {
            return this.errCode_;
        }

        public boolean hasArg1() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getArg1() {
            return this.arg1_;
        }

        public boolean hasArg2() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public long getArg2() {
            return this.arg2_;
        }

        public boolean hasArg3() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public String getArg3() {
            Object ref = this.arg3_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.arg3_ = str;
            }
            return str;
        }

        private ByteString getArg3Bytes() {
            Object ref = this.arg3_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.arg3_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
            this.errCode_ = 0;
            this.arg1_ = 0L;
            this.arg2_ = 0L;
            this.arg3_ = "";
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeMessage(1, this.cmd_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt32(2, this.errCode_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.arg1_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeInt64(4, this.arg2_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeBytes(5, getArg3Bytes());
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.cmd_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.errCode_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.arg1_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, this.arg2_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeBytesSize(5, getArg3Bytes());
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static CommonAnswer parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data))
                    .buildChecked();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(CommonAnswer prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new CommonAnswer(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoBasis.CommonAnswerOrBuilder {
            private int bitField0_;
            private ProtoBasis.Instruction cmd_ = ProtoBasis.Instruction.getDefaultInstance();
            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> cmdBuilder_;
            private int errCode_;
            private long arg1_;
            private long arg2_;
            private Object arg3_ = "";

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoBasis.commonAnswerFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoBasis.CommonAnswer.alwaysUseFieldBuilders) {
                    getCmdFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                if (this.cmdBuilder_ == null) {
                    this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
                } else {
                    this.cmdBuilder_.clear();
                }
                this.bitField0_ &= -2;
                this.errCode_ = 0;
                this.bitField0_ &= -3;
                this.arg1_ = 0L;
                this.bitField0_ &= -5;
                this.arg2_ = 0L;
                this.bitField0_ &= -9;
                this.arg3_ = "";
                this.bitField0_ &= -17;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoBasis.CommonAnswer.getDescriptor();
            }

            public ProtoBasis.CommonAnswer getDefaultInstanceForType() {
                return ProtoBasis.CommonAnswer.getDefaultInstance();
            }

            public ProtoBasis.CommonAnswer build() {
                ProtoBasis.CommonAnswer result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private ProtoBasis.CommonAnswer buildChecked()
                    throws InvalidProtocolBufferException {
                ProtoBasis.CommonAnswer result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public ProtoBasis.CommonAnswer buildPartial() {
                ProtoBasis.CommonAnswer result = new ProtoBasis.CommonAnswer(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                if (this.cmdBuilder_ == null) {
                    result.cmd_ = this.cmd_;
                } else {
                    result.cmd_ = ((ProtoBasis.Instruction) this.cmdBuilder_.build());
                }
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.errCode_ = this.errCode_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.arg1_ = this.arg1_;
                if ((fromBitField & 0x8) == 8) {
                    toBitField |= 8;
                }
                result.arg2_ = this.arg2_;
                if ((fromBitField & 0x10) == 16) {
                    toBitField |= 16;
                }
                result.arg3_ = this.arg3_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoBasis.CommonAnswer)) {
                    return mergeFrom((ProtoBasis.CommonAnswer) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoBasis.CommonAnswer other) {
                if (other == ProtoBasis.CommonAnswer.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCmd()) {
                    mergeCmd(other.getCmd());
                }
                if (other.hasErrCode()) {
                    setErrCode(other.getErrCode());
                }
                if (other.hasArg1()) {
                    setArg1(other.getArg1());
                }
                if (other.hasArg2()) {
                    setArg2(other.getArg2());
                }
                if (other.hasArg3()) {
                    setArg3(other.getArg3());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10:
                            ProtoBasis.Instruction.Builder subBuilder = ProtoBasis.Instruction.newBuilder();
                            if (hasCmd()) {
                                subBuilder.mergeFrom(getCmd());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCmd(subBuilder.buildPartial());
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.errCode_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.arg1_ = input.readInt64();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.arg2_ = input.readInt64();
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.arg3_ = input.readBytes();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasCmd() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public ProtoBasis.Instruction getCmd() {
                if (this.cmdBuilder_ == null) {
                    return this.cmd_;
                }
                return (ProtoBasis.Instruction) this.cmdBuilder_.getMessage();
            }

            public Builder setCmd(ProtoBasis.Instruction value) {
                if (this.cmdBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.cmd_ = value;
                    onChanged();
                } else {
                    this.cmdBuilder_.setMessage(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeCmd(ProtoBasis.Instruction value) {
                if (this.cmdBuilder_ == null) {
                    if (((this.bitField0_ & 0x1) == 1) && (this.cmd_ != ProtoBasis.Instruction.getDefaultInstance())) {
                        this.cmd_ = ProtoBasis.Instruction.newBuilderFrom(this.cmd_).mergeFrom(value).buildPartial();
                    } else {
                        this.cmd_ = value;
                    }
                    onChanged();
                } else {
                    this.cmdBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearCmd() {
                if (this.cmdBuilder_ == null) {
                    this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
                    onChanged();
                } else {
                    this.cmdBuilder_.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasErrCode() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public int getErrCode() {
                return this.errCode_;
            }

            public Builder setErrCode(int value) {
                this.bitField0_ |= 2;
                this.errCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearErrCode() {
                this.bitField0_ &= -3;
                this.errCode_ = 0;
                onChanged();
                return this;
            }

            public boolean hasArg1() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getArg1() {
                return this.arg1_;
            }

            public Builder setArg1(long value) {
                this.bitField0_ |= 4;
                this.arg1_ = value;
                onChanged();
                return this;
            }

            public Builder clearArg1() {
                this.bitField0_ &= -5;
                this.arg1_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasArg2() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public long getArg2() {
                return this.arg2_;
            }

            public Builder setArg2(long value) {
                this.bitField0_ |= 8;
                this.arg2_ = value;
                onChanged();
                return this;
            }

            public Builder clearArg2() {
                this.bitField0_ &= -9;
                this.arg2_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasArg3() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public String getArg3() {
                Object ref = this.arg3_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.arg3_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setArg3(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.arg3_ = value;
                onChanged();
                return this;
            }

            public Builder clearArg3() {
                this.bitField0_ &= -17;
                this.arg3_ = ProtoBasis.CommonAnswer.getDefaultInstance().getArg3();
                onChanged();
                return this;
            }

            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> getCmdFieldBuilder() {
                if (this.cmdBuilder_ == null) {
                    this.cmdBuilder_ = new SingleFieldBuilder(this.cmd_, getParentForChildren(), isClean());
                    this.cmd_ = null;
                }
                return this.cmdBuilder_;
            }
        }
    }
}
